package com.nd.sdp.ele.android.video;

import android.app.Activity;
import android.content.Context;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

/**
 * A plugin of the video player: it runs in the player's plugin context, plays through it and hears
 * the player's events (the NotificationService calls the on... methods, which do nothing here).
 */
public abstract class VideoPlugin extends Plugin<VideoPlayer> {

    public VideoPlugin(PluginContext<VideoPlayer> pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public VideoPlayer getVideoPlayer() {
        return getPluginContext().get();
    }

    /** The player's playback speed. */
    public float getRate() {
        // This goes through the player, so without an engine it answers 1 and setRate does
        // nothing.
        return getVideoPlayer().getRate();
    }

    public void setRate(float rate) {
        getVideoPlayer().setRate(rate);
    }

    /** The video playing, null before one plays. */
    public Video getVideo() {
        return getVideoPlayer().getActiveVideo();
    }

    /** Where playing is, in milliseconds (0 without an engine). */
    public long getTime() {
        // 0 while the player has no engine.
        return getVideoPlayer().getVideoEngine() == null ? 0 : getVideoPlayer().getVideoEngine().getTime();
    }

    /** The activity the player is shown in, null when its context is none. */
    public Activity getActivity() {
        Context context = getContext();
        // Null when the context is an application or service context rather than an activity.
        return context instanceof Activity ? (Activity) context : null;
    }

    public boolean isFullScreen() {
        return getVideoPlayer().isFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        getVideoPlayer().setFullScreen(fullScreen);
    }

    /**
     * These hooks do nothing here. NotificationService calls them on every VideoPlugin of the
     * player.
     */
    public void onContentLoadingStart() {
    }

    public void onContentLoadingFailed(Exception e) {
    }

    /** Before a video plays; true holds it back. */
    public boolean onBeforeVideoPlay(Video video, long position) {
        // True stops playVideo before the video becomes active. Returning false by default means
        // nothing is held back.
        return false;
    }

    public void onVideoPrepare(VideoState videoState) {
    }

    public void onVideoLoading(float bufferedPercent) {
    }

    public void onVideoLoadingRate(float rate) {
    }

    public void onVideoPositionChanged() {
    }
}
