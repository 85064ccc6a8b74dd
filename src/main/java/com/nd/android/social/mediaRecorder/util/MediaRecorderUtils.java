package com.nd.android.social.mediaRecorder.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.nd.smartcan.commons.util.logger.Logger;

/** Reads a recorded video file: its duration and its first frame. */
public final class MediaRecorderUtils {

    private static final String TAG = "MediaRecorderUtils";

    private MediaRecorderUtils() {
    }

    /** The duration in ms as the file's metadata gives it, or null when it cannot be read. */
    public static String getVideoDuration(String videoFilePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFilePath);
            // The value is a string of milliseconds, and it is null when the file has no duration
            // key.
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            Logger.e(TAG, "getVideoDuration " + e.getMessage());
            return null;
        } finally {
            // Releasing in finally frees the native retriever on every path, failures included.
            release(retriever);
        }
    }

    /** The first frame of the video, or null when it cannot be read. */
    public static Bitmap getVideoThumbnail(String videoFilePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFilePath);
            // Time 0 with the default option gives the sync frame nearest the start.
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            Logger.e(TAG, "getVideoThumbnail " + e.getMessage());
            return null;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        // A failing release is only logged, so it cannot replace the result being returned.
        try {
            retriever.release();
        } catch (Exception e) {
            Logger.e(TAG, "release " + e.getMessage());
        }
    }
}
