package com.nd.sdp.live.core.play.monitor.callback;

import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

/**
 * Told by the status monitor when the polled broadcast starts, pauses or is replaced.
 */
public interface ILiveStateChangeCallback {

    void onLiveStateChange(VideoLiveBroadcast broadcast);

    /**
     * On this the player presenter forces the watching screen to exit.
     */
    void onExit();
}
