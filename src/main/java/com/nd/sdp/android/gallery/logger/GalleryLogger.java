/*
 * Sends every gallery log line to the Android log under one fixed tag, so they can all be filtered
 * together.
 */
package com.nd.sdp.android.gallery.logger;

import android.util.Log;

/**
 * The gallery's log, under one tag.
 */
public final class GalleryLogger {

    private static final String TAG = "Gallery";

    private GalleryLogger() {
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
