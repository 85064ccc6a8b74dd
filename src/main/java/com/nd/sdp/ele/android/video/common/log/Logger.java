/*
 * Logs the video player's exceptions as Android warnings, with their stack trace, under one tag.
 */
package com.nd.sdp.ele.android.video.common.log;

import android.util.Log;

/** The video player's log. */
public final class Logger {

    private static final String TAG = "VideoPlayer";

    private Logger() {
    }

    public static void printStackTrace(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
