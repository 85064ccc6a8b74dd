/*
 * Wraps Android's Log for the live component at debug, warning and error levels; every message
 * goes through String.valueOf, so a null message is logged as the text null.
 */
package com.nd.sdp.live.core.base.utils;

import android.util.Log;

/**
 * Logging of the live component: debug and warning lines, errors with their exception.
 */
public final class AppDebugUtils {

    private AppDebugUtils() {
    }

    public static void logd(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logw(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void loges(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void loges(String tag, Throwable throwable) {
        // A null throwable logs the text null with no stack trace; otherwise its message, itself
        // null-safe, is logged with the trace.
        Log.e(tag, throwable == null ? "null" : String.valueOf(throwable.getMessage()), throwable);
    }

    public static void loges(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
