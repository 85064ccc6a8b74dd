/*
 * Sends the current user's chosen options for one vote as a POST body and returns the service's
 * answer as a VoteResult.
 */
package com.nd.sdp.android.ndvotesdk.dao.vote;

import com.nd.sdp.android.ndvotesdk.VoteRequireUrl;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteResult;
import com.nd.sdp.android.ndvotesdk.dao.BasicRestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The current user's vote in a vote, POST {vote host}votes/{vote_id}/results with the chosen option
 * ids.
 */
public class VoteResultDao extends BasicRestDao<VoteResult> {

    @Override
    protected String getResourceUri() {
        // The ${voteId} placeholder is filled from the params map built in post, so that map's key
        // must stay "voteId".
        return VoteRequireUrl.getResourceUri("votes/${voteId}/results");
    }

    public VoteResult post(String bizContextId, String voteId, List<String> itemIds) throws DaoException {
        // The vote id goes into both the body and the path; itemIds pass through unchanged, so
        // null or duplicate ids are not filtered here.
        VoteResult result = new VoteResult();
        result.setVoteId(voteId);
        result.setItemIds(itemIds);
        Map<String, Object> params = new HashMap<>();
        params.put("voteId", voteId);
        return post(getResourceUri(), result, params, VoteResult.class, getOptions(bizContextId));
    }
}
