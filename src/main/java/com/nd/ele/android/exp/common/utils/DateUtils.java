package com.nd.ele.android.exp.common.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Durations as the exam pages show them.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatRemainTime(Context context, long seconds) {
        // Negative input shows as 00:00.
        long s = Math.max(0, seconds);
        long hours = s / 3600;
        long minutes = s % 3600 / 60;
        // For example, 3725 gives "1:02:05" and 125 gives "02:05". Locale.US keeps Western digits.
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, s % 60)
                : String.format(Locale.US, "%02d:%02d", minutes, s % 60);
    }
}
