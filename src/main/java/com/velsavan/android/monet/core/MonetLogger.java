package com.velsavan.android.monet.core;

import android.util.Log;

/**
 * Monet's log: request states and, when debugging is on, what is decoded.
 */
public final class MonetLogger {

    private static final String TAG = "Monet";
    /**
     * Volatile, so a switch made on one thread is seen by logging on every other thread.
     */
    private static volatile boolean sDebug;

    private MonetLogger() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean debug() {
        return sDebug;
    }

    /**
     * Written whatever the debug switch says.
     */
    public static void d(String message) {
        Log.d(TAG, message);
    }

    /** A debug line written only while debugging is on. */
    public static void dd(String message) {
        if (sDebug) {
            Log.d(TAG, message);
        }
    }
}
