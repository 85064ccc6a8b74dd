package com.nd.sdp.ele.android.video;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.engine.VideoEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The video player: a plugin application whose plugins share its {@link PluginContext} (whose
 * {@link PluginContext#get()} is this player) and play through its engine.
 */
public class VideoPlayer {

    private static final AtomicInteger sPlayerCount = new AtomicInteger();

    private final String mAppId = "video-" + sPlayerCount.incrementAndGet();
    private final PluginContext<VideoPlayer> mPluginContext;
    private final List<Plugin<VideoPlayer>> mPlugins = new ArrayList<>();
    private VideoEngine mVideoEngine;

    public VideoPlayer(Context context) {
        mPluginContext = new PluginContext<>(context, this);
    }

    public PluginContext<VideoPlayer> getPluginContext() {
        return mPluginContext;
    }

    /** Makes the entry's plugin in the player's view (the plugins' order is the order added). */
    public Plugin<VideoPlayer> addPlugin(PluginEntry pluginEntry, ViewGroup playerView) {
        Plugin<VideoPlayer> plugin = Plugin.create(mAppId, mPluginContext, pluginEntry, playerView);
        mPlugins.add(plugin);
        return plugin;
    }

    /** The engine the player plays with, null before one is set. */
    public VideoEngine getVideoEngine() {
        return mVideoEngine;
    }

    public void setVideoEngine(VideoEngine videoEngine) {
        mVideoEngine = videoEngine;
    }

    /** The playback speed, 1 without an engine. */
    public float getRate() {
        return mVideoEngine == null ? 1f : mVideoEngine.getRate();
    }

    public void setRate(float rate) {
        if (mVideoEngine != null) {
            mVideoEngine.setRate(rate);
        }
    }

    /** Closes the player. */
    public void finish() {
        mPluginContext.finish();
    }
}
