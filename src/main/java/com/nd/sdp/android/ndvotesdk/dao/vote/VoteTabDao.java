/*
 * Fetches the vote categories shown as the vote list tabs with a GET, scoped to the business
 * context when one is given.
 */
package com.nd.sdp.android.ndvotesdk.dao.vote;

import com.nd.sdp.android.ndvotesdk.VoteRequireUrl;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteCategoryResult;
import com.nd.sdp.android.ndvotesdk.dao.BasicRestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The vote categories (the tabs of the vote list), GET {vote host}categories.
 */
public class VoteTabDao extends BasicRestDao<VoteCategoryResult> {

    @Override
    protected String getResourceUri() {
        return VoteRequireUrl.getResourceUri("categories");
    }

    public VoteCategoryResult get(String bizContextId) throws DaoException {
        // No query parameters are sent; a null or empty bizContextId sends the request without a
        // context option.
        return get(getResourceUri(), null, VoteCategoryResult.class, getOptions(bizContextId));
    }
}
