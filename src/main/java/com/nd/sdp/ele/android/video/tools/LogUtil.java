/*
 * Writes the video player's debug lines under one log tag: free messages prefixed by the caller's
 * class name, and the check start, check result and buffering end of a video address.
 */
package com.nd.sdp.ele.android.video.tools;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.ele.android.video.core.model.Video;

/** The video player's debug log of checking and buffering its videos. */
public final class LogUtil {

    private static final String TAG = "VideoPlayer";

    private LogUtil() {
    }

    public static void showDebugLog(Object source, String message) {
        // source must not be null, since its class name is read.
        Log.d(TAG, source.getClass().getSimpleName() + ": " + message);
    }

    public static void checkVideoStart(Context context, Video video) {
        Log.d(TAG, "check start: " + video.getVideoUrl());
    }

    public static void checkVideoEnd(Context context, Video video, boolean valid) {
        Log.d(TAG, "check end: " + video.getVideoUrl() + (valid ? " valid" : " invalid"));
    }

    public static void bufferVideoEnd(Context context, Video video) {
        // A null video is logged as null instead of being dereferenced.
        Log.d(TAG, "buffer end: " + (video == null ? null : video.getVideoUrl()));
    }
}
