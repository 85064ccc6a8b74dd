/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.config.FlowLog (DBFlow is not served on Maven
 * Central): the minimum level of DBFlow's log lines. This stand-in writes no log lines of its own.
 */
package com.raizlabs.android.dbflow.config;

public final class FlowLog {

    /** The levels of DBFlow's log lines, lowest first. */
    public enum Level {
        V, D, I, W, E, WTF
    }

    private static Level sMinimumLevel = Level.E;

    private FlowLog() {
    }

    public static void setMinimumLoggingLevel(Level level) {
        sMinimumLevel = level;
    }
}
