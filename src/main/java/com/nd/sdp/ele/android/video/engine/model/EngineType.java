package com.nd.sdp.ele.android.video.engine.model;

/** The engine that plays the video: Android's own media player, or a player of the app's own (VLC, or its newer build). */
public enum EngineType {
    /**
     * ORIGINAL is Android's media player, whose speed change depends on the API level (see
     * VideoCommonUtil).
     */
    ORIGINAL,
    VLC,
    VLC_NEW
}
