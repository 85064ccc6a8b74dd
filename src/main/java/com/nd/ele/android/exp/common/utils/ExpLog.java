package com.nd.ele.android.exp.common.utils;

import android.util.Log;

/**
 * Log of the exam player; every tag is prefixed so the player's lines can be found together.
 */
public final class ExpLog {

    /**
     * Every tag gets this prefix, so a filter on "Exp." finds all of the player's lines.
     */
    private static final String PREFIX = "Exp.";

    private ExpLog() {
    }

    public static void d(String tag, String message) {
        // A null message is logged as the text "null" rather than being handed to Log as null.
        Log.d(PREFIX + tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, String.valueOf(message));
    }

    /**
     * A line of the player's own course (start, load, submit) worth keeping when tracing a
     * session.
     */
    public static void iLocal(String tag, String message) {
        // Written as an ordinary info line under the prefixed tag; nothing marks it apart from i.
        i(tag, message);
    }

    /** A line the QTI player page asks to keep in the local log. */
    public static void iQtiLocal(String tag, String message) {
        i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(PREFIX + tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, String.valueOf(message));
    }
}
