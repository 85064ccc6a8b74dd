package com.nd.sdp.live.impl.play.infs;

import com.nd.sdp.live.core.play.entity.LivePlayMsg;

/**
 * What the player fragment tells its play screen: the live play data is loaded, and the anchor's
 * trial (debug) broadcast started or goes on.
 */
public interface ILiveMsgCallback {

    /**
     * Called once the live play data has been loaded.
     */
    void liveLoadComplete(LivePlayMsg livePlayMsg);

    void onLiveDebugStart();

    /**
     * Called as the anchor's trial broadcast goes on.
     */
    void onLiveDebugProcess(long remainMillis);
}
