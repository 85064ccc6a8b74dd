package com.nd.sdp.android.ndvotesdk.dao.vote;

import com.nd.sdp.android.ndvotesdk.VoteRequireUrl;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;
import com.nd.sdp.android.ndvotesdk.dao.BasicRestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Publishing a vote, POST {vote host}votes; the service answers the vote as published (with its
 * id).
 */
public class VotePublishDao extends BasicRestDao<VoteInfo> {

    @Override
    protected String getResourceUri() {
        return VoteRequireUrl.getResourceUri("votes");
    }

    public VoteInfo post(String bizContextId, VoteInfo voteInfo) throws DaoException {
        // The vote is the request body. There are no path parameters (null).
        return post(getResourceUri(), voteInfo, null, VoteInfo.class, getOptions(bizContextId));
    }
}
