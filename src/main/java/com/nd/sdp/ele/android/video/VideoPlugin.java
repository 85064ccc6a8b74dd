package com.nd.sdp.ele.android.video;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/** A plugin of the video player: it runs in the player's plugin context and plays through it. */
public abstract class VideoPlugin extends Plugin<VideoPlayer> {

    public VideoPlugin(PluginContext<VideoPlayer> pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public VideoPlayer getVideoPlayer() {
        return getPluginContext().get();
    }

    /** The player's playback speed. */
    public float getRate() {
        return getVideoPlayer().getRate();
    }

    public void setRate(float rate) {
        getVideoPlayer().setRate(rate);
    }
}
