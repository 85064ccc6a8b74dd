package com.nd.sdp.ele.android.video;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.VideoEngine;
import com.nd.sdp.ele.android.video.strategy.VideoCheckStrategy;
import com.nd.sdp.ele.android.video.tools.VideoCategoryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The video player: a plugin application whose plugins share its {@link PluginContext} (whose
 * {@link PluginContext#get()} is this player) and play through its engine. It keeps the sources of
 * the video (one per quality and audio source), the one playing, and tells its plugins of events
 * through the {@link NotificationService} of its app id.
 */
public class VideoPlayer {

    /**
     * Counts the players made in the process so that each one gets its own app id, e.g. "video-1",
     * then "video-2". It is atomic so that two players made at once on different threads never get
     * the same number.
     */
    private static final AtomicInteger sPlayerCount = new AtomicInteger();

    /**
     * The app id keys this player's NotificationService and VideoCheckStrategy.
     */
    private final String mAppId = "video-" + sPlayerCount.incrementAndGet();
    private final PluginContext<VideoPlayer> mPluginContext;
    private final List<Plugin<VideoPlayer>> mPlugins = new ArrayList<>();
    private VideoEngine mVideoEngine;
    private List<Video> mVideoList = new ArrayList<>();
    private int mActiveIndex = -1;
    private String mCoverUrl;
    private boolean mFullScreen;
    private VideoCheckStrategy mVideoCheckStrategy;

    public VideoPlayer(Context context) {
        mPluginContext = new PluginContext<>(context, this);
        mVideoCheckStrategy = new VideoCheckStrategy(context, mAppId);
        // From here on NotificationService.get answers for this player until finish unregisters
        // it. A player that is never finished stays in the static map.
        NotificationService.register(mAppId, this);
    }

    public String getAppId() {
        return mAppId;
    }

    public PluginContext<VideoPlayer> getPluginContext() {
        return mPluginContext;
    }

    /** Makes the entry's plugin in the player's view (the plugins' order is the order added). */
    public Plugin<VideoPlayer> addPlugin(PluginEntry pluginEntry, ViewGroup playerView) {
        // Plugins added later come after earlier ones, both in every notification and in the check
        // that playVideo makes.
        Plugin<VideoPlayer> plugin = Plugin.create(mAppId, mPluginContext, pluginEntry, playerView);
        mPlugins.add(plugin);
        return plugin;
    }

    public List<Plugin<VideoPlayer>> getPlugins() {
        // A read-only view of the live list, not a copy, so plugins added later show up in it.
        return Collections.unmodifiableList(mPlugins);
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

    public List<Video> getVideoList() {
        // The player's own list: changing it changes what playVideo plays.
        return mVideoList;
    }

    public void setVideoList(List<Video> videoList) {
        // The list is copied, so later changes to the caller's list leave it alone. Null gives an
        // empty list. Resetting the index makes getActiveVideo null until playVideo runs again.
        mVideoList = videoList == null ? new ArrayList<Video>() : new ArrayList<>(videoList);
        mActiveIndex = -1;
    }

    /** The video playing (or last played), null before one is played. */
    public Video getActiveVideo() {
        // An index of -1, or one past the end of the list, gives null.
        return mActiveIndex < 0 || mActiveIndex >= mVideoList.size() ? null : mVideoList.get(mActiveIndex);
    }

    /**
     * Plays the video at the index of the list from its last position, unless a plugin holds it
     * back (onBeforeVideoPlay answers true).
     */
    public void playVideo(int index) {
        // An index outside the list throws IndexOutOfBoundsException before any plugin is asked.
        Video video = mVideoList.get(index);
        for (Plugin<VideoPlayer> plugin : mPlugins) {
            // The first plugin that answers true stops the loop. Later plugins are not asked, and
            // the active video stays as it was.
            if (plugin instanceof VideoPlugin && ((VideoPlugin) plugin).onBeforeVideoPlay(video, video.getLastPosition())) {
                return;
            }
        }
        // The video is made active even without an engine, so getActiveVideo reports it although
        // nothing plays.
        mActiveIndex = index;
        VideoCategoryHelper.setCurVideo(video);
        if (mVideoEngine != null) {
            mVideoEngine.open(video.getVideoUrl(), video.getLastPosition());
        }
    }

    public void play() {
        if (mVideoEngine != null) {
            // Without an engine, play and pause do nothing.
            mVideoEngine.setPlaying(true);
        }
    }

    public void pause() {
        if (mVideoEngine != null) {
            mVideoEngine.setPlaying(false);
        }
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    public VideoCheckStrategy getVideoCheckStrategy() {
        return mVideoCheckStrategy;
    }

    public void setVideoCheckStrategy(VideoCheckStrategy videoCheckStrategy) {
        mVideoCheckStrategy = videoCheckStrategy;
    }

    /** Closes the player. */
    public void finish() {
        // Plugins hear onBeforeAppDestroy first, while the service is still registered. Only then
        // is the service removed and the context finished.
        for (Plugin<VideoPlayer> plugin : mPlugins) {
            plugin.onBeforeAppDestroy();
        }
        NotificationService.unregister(mAppId);
        mPluginContext.finish();
    }
}
