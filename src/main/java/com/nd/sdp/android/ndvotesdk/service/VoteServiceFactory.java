/*
 * Hands out the vote SDK's services: the list service comes from VoteListService's own
 * getInstance, while the config, publish and result getters build a new DAO on every call, so
 * callers share no DAO state.
 */
package com.nd.sdp.android.ndvotesdk.service;

import com.nd.sdp.android.ndvotesdk.dao.config.PublishLimitConfigDao;
import com.nd.sdp.android.ndvotesdk.dao.vote.VotePublishDao;
import com.nd.sdp.android.ndvotesdk.dao.vote.VoteResultDao;
import com.nd.sdp.android.ndvotesdk.service.impl.VoteListService;

/**
 * The vote SDK's services, one each.
 */
public final class VoteServiceFactory {

    /**
     * Created eagerly; the private constructor makes getInstance the only way to reach it.
     */
    private static final VoteServiceFactory INSTANCE = new VoteServiceFactory();

    private VoteServiceFactory() {
    }

    public static VoteServiceFactory getInstance() {
        return INSTANCE;
    }

    public IVoteListService getVoteListService() {
        return VoteListService.getInstance();
    }

    /** The publish limit config. */
    public PublishLimitConfigDao getConfigService() {
        return new PublishLimitConfigDao();
    }

    /** Publishing votes. */
    public VotePublishDao getVotePublishService() {
        return new VotePublishDao();
    }

    /** The user's votes. */
    public VoteResultDao getVoteResultService() {
        return new VoteResultDao();
    }
}
