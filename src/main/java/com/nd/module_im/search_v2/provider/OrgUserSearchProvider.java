/*
 * Searches users in the organization tree through the UC org adapter and reports itself as remote.
 * When org search is unavailable, it returns an empty list without touching the adapter. When VOrg
 * lists are visible, search covers the whole VOrg and VOrg is supported, the adapter's search
 * scope is first reset to org 0 with an empty name. Otherwise whatever scope was last set on the
 * adapter, such as the org chosen in the org section, stays in effect. Each returned user is
 * scored by SearchUtils.matchUser to get its match type.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.module_im.search_v2.utils.SearchUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class OrgUserSearchProvider implements SearchProvider<UserSearchResult> {
    public OrgUserSearchProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<UserSearchResult> search(String keyword, int page, int size) throws Exception {
        List<UserSearchResult> searchResults = new ArrayList();
        if (CompPage_OrgTree.isOrgSearchAvailable()) {
            IOrgTreeAdapter ucOrgAdapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
            if (IMComConfig.getVOrgListVisible() && CompPage_OrgTree.isSearchUserFromWholeVOrg() && CompPage_OrgTree.isSupportVOrg()) {
                ucOrgAdapter.setSearchOrg(0L, "");
            }

            List<IUser> vOrgUserList = ucOrgAdapter.search(keyword, page, size);
            for (IUser user : vOrgUserList) {
                UserSearchResult searchResult = UserSearchResult.fromUser(user, SearchUtils.matchUser(keyword, user));
                searchResults.add(searchResult);
            }
        }

        return searchResults;
    }

    @Override
    public boolean isRemote() {
        return true;
    }
}
