/*
 * Searches the user's groups in the local database for a keyword through _IMManager, asking for
 * every match from index 0 up to Integer.MAX_VALUE. Each group is wrapped as a GroupSearchResult
 * holding its id as a string, its conversation id and its name. Every result is tagged
 * MatchTypes.START regardless of where the keyword matched.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.module_im.search_v2.pojo.GroupSearchResult;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

public class GroupSearchProvider implements SearchProvider<GroupSearchResult> {

    public GroupSearchProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<GroupSearchResult> search(String keyword, int page, int size) throws ResourceException, DbException {
        List<GroupSearchResult> groupSearchResults = new ArrayList<>();
        List<Group> groupList = _IMManager.instance.getMyGroups()
                .searchGroup(GroupSearchType.AllTagGroupSearchFromDatabase, keyword, 0, Integer.MAX_VALUE);
        // The loop expects searchGroup to return a list, possibly empty; a null return would throw
        // here.
        for (Group group : groupList) {
            groupSearchResults.add(GroupSearchResult.newInstance(String.valueOf(group.getGid()), group.getConvid(), group.getGroupName(),
                    MatchTypes.START));

        }
        return groupSearchResults;
    }

    @Override
    public boolean isRemote() {
        return false;
    }
}
