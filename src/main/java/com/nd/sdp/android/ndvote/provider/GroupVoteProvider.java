package com.nd.sdp.android.ndvote.provider;

import android.text.TextUtils;

import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfoList;
import com.nd.sdp.android.ndvotesdk.service.VoteServiceFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The votes of a group for other components (e.g. the group chat): the key is the group id, the
 * answer the number of its ongoing votes (votes of scope type 1 in that scope, status 3), read from
 * the vote service each time; it keeps nothing, so updates change nothing.
 */
public class GroupVoteProvider extends KvDataProviderBase {

    public static final String PROVIDER_NAME = "com.nd.social.component.ndvote.group_vote";
    private static final String TAG = "GroupVoteProvider";
    private static final int SCOPE_TYPE_GROUP = 1;
    private static final int STATUS_VOTING = 3;

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    public List<String> getProviderFilter() {
        return Collections.emptyList();
    }

    @Override
    public String getString(String groupId) {
        // An empty id names no group, so there is nothing to count: the answer is null, not "0".
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        try {
            VoteInfoList votes = VoteServiceFactory.getInstance().getVoteListService()
                    .getVoteList(null, SCOPE_TYPE_GROUP, groupId, null, STATUS_VOTING, 0, 1);
            // Only the total count is read. A null answer counts as no ongoing votes.
            return votes == null ? "0" : String.valueOf(votes.getCount());
        } catch (DaoException e) {
            Logger.w(TAG, "votes of group " + groupId + ": " + e.getMessage());
            // A failed request answers null, so callers can tell an unknown count from a real "0".
            return null;
        }
    }

    @Override
    public void upDate(Map<String, String> values) {
    }

    @Override
    public void upDate(String key, String value) {
    }
}
