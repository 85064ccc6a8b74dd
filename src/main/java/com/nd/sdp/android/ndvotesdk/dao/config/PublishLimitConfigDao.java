/*
 * Reads the vote service's publish limit config with a GET on its resource uri, scoped to a
 * business context when one is given.
 */
package com.nd.sdp.android.ndvotesdk.dao.config;

import com.nd.sdp.android.ndvotesdk.VoteRequireUrl;
import com.nd.sdp.android.ndvotesdk.bean.PublishLimitConfig;
import com.nd.sdp.android.ndvotesdk.dao.BasicRestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The publish limit of the vote service, GET {vote host}configs/publish_limit.
 */
public class PublishLimitConfigDao extends BasicRestDao<PublishLimitConfig> {

    @Override
    protected String getResourceUri() {
        return VoteRequireUrl.getResourceUri("configs/publish_limit");
    }

    public PublishLimitConfig get(String bizContextId) throws DaoException {
        // An empty or null bizContextId makes getOptions return null, so the request then carries
        // no business context option.
        return get(getResourceUri(), null, PublishLimitConfig.class, getOptions(bizContextId));
    }
}
