package com.nd.sdp.ele.android.video.core.listener;

/** Hears the playing video's category (quality and audio source, VideoCategoryHelper keys) being changed. */
public interface OnVideoCateChangeListener {

    /**
     * NotificationService calls this only on VideoPlugins that implement it, with the old category
     * first.
     */
    void onVideoCateChanged(String beforeCate, String afterCate);
}
