package com.nd.apm;

import android.util.Log;

/**
 * The log of the APM (network and quality monitoring) modules.
 */
public final class MafLog {

    private static final String TAG = "Pluto-APM";

    private MafLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(Throwable throwable) {
        // String.valueOf logs a null message as "null", and the stack trace is still logged. The
        // throwable itself must not be null.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
