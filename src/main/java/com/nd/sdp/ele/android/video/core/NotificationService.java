package com.nd.sdp.ele.android.video.core;

import android.util.Log;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnQualityAutoChangeListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoCateChangeListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells the plugins of one video player (by the player's app id) what happens to its videos: the
 * content loading, the engine's loading, preparing and position, category changes and errors.
 */
public class NotificationService {

    private static final String TAG = "VideoNotification";
    /**
     * One service per open player, by app id. Registering the same id again replaces the old
     * service.
     */
    private static final Map<String, NotificationService> sServices = new ConcurrentHashMap<>();

    private final VideoPlayer mVideoPlayer;

    private NotificationService(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    public static void register(String appId, VideoPlayer videoPlayer) {
        sServices.put(appId, new NotificationService(videoPlayer));
    }

    public static void unregister(String appId) {
        sServices.remove(appId);
    }

    /** The service of the player with that app id, null when no such player is open. */
    public static NotificationService get(String appId) {
        // The null check is needed because ConcurrentHashMap throws on a null key.
        return appId == null ? null : sServices.get(appId);
    }

    public VideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    private List<VideoPlugin> plugins() {
        // Rebuilt on every event from the player's plugin list, so plugins added since then are
        // heard, in the order they were added. Plugins that are not VideoPlugins are skipped.
        List<VideoPlugin> plugins = new ArrayList<>();
        for (Plugin<VideoPlayer> plugin : mVideoPlayer.getPlugins()) {
            if (plugin instanceof VideoPlugin) {
                plugins.add((VideoPlugin) plugin);
            }
        }
        return plugins;
    }

    public void onContentLoadingStart() {
        for (VideoPlugin plugin : plugins()) {
            plugin.onContentLoadingStart();
        }
    }

    /** The videos to play are known: the player takes them and plays the first. */
    public void onContentLoadingComplete(List<Video> videos) {
        // The list is set even when it is null or empty (which gives an empty list), so the old
        // videos are always dropped. Only a non-empty list starts the first video, and plugins can
        // still hold that back.
        mVideoPlayer.setVideoList(videos);
        if (videos != null && !videos.isEmpty()) {
            mVideoPlayer.playVideo(0);
        }
    }

    public void onContentLoadingFailed(Exception e) {
        for (VideoPlugin plugin : plugins()) {
            plugin.onContentLoadingFailed(e);
        }
    }

    public void onVideoPrepare(VideoState videoState) {
        for (VideoPlugin plugin : plugins()) {
            plugin.onVideoPrepare(videoState);
        }
    }

    /** The engine buffers: the percent buffered. */
    public void onVideoLoading(float bufferedPercent) {
        for (VideoPlugin plugin : plugins()) {
            plugin.onVideoLoading(bufferedPercent);
        }
    }

    /** The engine's download speed, in bytes a second. */
    public void onVideoLoadingRate(float rate) {
        for (VideoPlugin plugin : plugins()) {
            plugin.onVideoLoadingRate(rate);
        }
    }

    public void onVideoPositionChanged() {
        for (VideoPlugin plugin : plugins()) {
            plugin.onVideoPositionChanged();
        }
    }

    public void onVideoCateChanged(String beforeCate, String afterCate) {
        for (VideoPlugin plugin : plugins()) {
            // Only the plugins that also implement the listener hear a category change; the others
            // are skipped.
            if (plugin instanceof OnVideoCateChangeListener) {
                ((OnVideoCateChangeListener) plugin).onVideoCateChanged(beforeCate, afterCate);
            }
        }
    }

    public void onQualityAutoChange() {
        for (VideoPlugin plugin : plugins()) {
            // Only the plugins that implement OnQualityAutoChangeListener are told.
            if (plugin instanceof OnQualityAutoChangeListener) {
                ((OnQualityAutoChangeListener) plugin).onQualityAutoChange();
            }
        }
    }

    /** An error report of the player; the app has no error-log service, so it goes to the log. */
    public void onVideoError(UploadErrorMessage errorMessage) {
        // Written with the message's toString; it is sent nowhere else.
        Log.w(TAG, "video error: " + errorMessage);
    }
}
