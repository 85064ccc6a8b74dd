/*
 * A single shared logger that writes debug lines to logcat through Android's Log.
 */
package com.nd.sdp.livepush.core.base;

import android.util.Log;

/**
 * The push module's log.
 */
public final class ApkLogger {

    private static final ApkLogger INSTANCE = new ApkLogger();

    private ApkLogger() {
    }

    public static ApkLogger get() {
        return INSTANCE;
    }

    public void logd(String tag, String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(message));
    }
}
