package com.nd.sdp.ele.android.video.engine.model;

/** The states of the video engine. */
public enum VideoState {
    /**
     * Plugins get these states through onVideoPrepare, which NotificationService calls.
     */
    Idle,
    Preparing,
    Prepared,
    Playing,
    Pause,
    Finish,
    Error
}
