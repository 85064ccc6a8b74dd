/*
 * Keeps one process-wide ILogger in a volatile static field. init() swaps in a caller's logger,
 * getLogger() hands the current one to every log call, and dispose() restores the built-in logger
 * that forwards each level to android.util.Log.
 */
package com.nd.sdp.ele.android.download.core.logger;

import android.util.Log;

/**
 * The download module's one logger: the one set with init(), else Android's log. dispose() goes
 * back to Android's log.
 */
public final class Logger {

    private static final ILogger ANDROID_LOG = new ILogger() {
        @Override
        public void debug(String tag, String message) {
            Log.d(tag, message);
        }

        @Override
        public void info(String tag, String message) {
            Log.i(tag, message);
        }

        @Override
        public void warn(String tag, String message) {
            Log.w(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            Log.e(tag, message);
        }
    };

    /**
     * Volatile, so a logger set on one thread is seen by downloads that log from io threads.
     */
    private static volatile ILogger sLogger = ANDROID_LOG;

    private Logger() {
    }

    public static void init(ILogger logger) {
        // A null logger falls back to Android's log, so getLogger() never returns null.
        sLogger = logger != null ? logger : ANDROID_LOG;
    }

    public static ILogger getLogger() {
        return sLogger;
    }

    public static void dispose() {
        sLogger = ANDROID_LOG;
    }
}
