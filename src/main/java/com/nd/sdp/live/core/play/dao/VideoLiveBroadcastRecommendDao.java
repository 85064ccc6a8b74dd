/*
 * Loads the broadcast the live service recommends, with no id needed:
 * requestBroadcastBySynchronization calls the inherited get on the fixed recommend address.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 推荐直播间：the broadcast the live service recommends (opened from a page address without a
 * bid).
 */
public class VideoLiveBroadcastRecommendDao extends IVideoLiveBroadcastDao<VideoLiveBroadcast> {

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/recommend";
    }

    @Override
    protected VideoLiveBroadcast requestBroadcastBySynchronization() throws BaseException, DaoException {
        VideoLiveBroadcast broadcast = get();
        // Null is reported as a BaseException rather than returned, so callers of the parent type
        // get a broadcast or an exception.
        if (broadcast == null) {
            throw new BaseException("recommended broadcast == null");
        }
        return broadcast;
    }
}
