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
}
