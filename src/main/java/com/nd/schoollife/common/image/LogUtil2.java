/*
 * Static wrappers over Android's log at info, debug and error level.
 */
package com.nd.schoollife.common.image;

import android.util.Log;

/**
 * The forum's log lines.
 */
public final class LogUtil2 {

    private LogUtil2() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message) {
        // String.valueOf passes a null message on as the text "null"; info does not do this.
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
