/*
 * Static wrappers that pass a tag and message straight to Android's debug and error log.
 */
package com.nd.rj.common.incrementalupdates.utils;

import android.util.Log;

/**
 * The update module's log.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
