package com.nd.sdp.ele.android.video.core.listener;

/** Hears that the video stalls so that the quality should step down (auto mode). */
public interface OnQualityAutoChangeListener {

    /**
     * NotificationService.onQualityAutoChange calls this only on VideoPlugins that implement it.
     */
    void onQualityAutoChange();
}
