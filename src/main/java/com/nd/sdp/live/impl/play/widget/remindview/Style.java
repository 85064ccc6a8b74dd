package com.nd.sdp.live.impl.play.widget.remindview;

/**
 * What the player's reminder layer shows over the video.
 */
public enum Style {
    /** Nothing: the video plays. */
    NONE,
    LOADING,
    LIVE_LOADING,
    LOAD_FAIL,
    /**
     * The two states in which a tap on the reminder reloads.
     */
    PLAY_FAIL,
    NO_NETWORK,
    /** On a mobile network: watching waits for the user's go-ahead. */
    NET_IS_MOBILE,
    PAUSE,
    FINISH,
    SWITCH_VIDEO
}
