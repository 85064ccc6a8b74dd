/*
 * Thin wrapper over android.util.Log: debug lines use the caller's tag, while error lines always
 * use the fixed tag.
 */
package com.nd.sdp.courseware.exercisemaster.utils;

import android.util.Log;

/**
 * Log of the exercise player bridge.
 */
public final class LogUtils {

    private static final String TAG = "ExerciseMaster";

    private LogUtils() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
