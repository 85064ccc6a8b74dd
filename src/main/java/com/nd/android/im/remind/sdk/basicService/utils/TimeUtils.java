package com.nd.android.im.remind.sdk.basicService.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reminder times: whether a reminder is past, and how its time is shown.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * A one-time reminder is past once its start time is; a cyclic one once it has an end time
     * (not 0) that is past.
     */
    public static boolean isExpired(boolean pIsCyclic, long pStartTime, long pEndTime) {
        // For example, with now at 1000, a one-time start of 999 is past, while a cyclic reminder
        // with end 0 is never past, whatever its start.
        long now = System.currentTimeMillis();
        if (pIsCyclic) {
            return pEndTime != 0 && pEndTime < now;
        }
        return pStartTime < now;
    }

    /**
     * The time as "yyyy-MM-dd HH:mm" in the device's time zone; "" for 0 (no time).
     */
    public static String getDisplayTimeString(long pTime) {
        if (pTime == 0) {
            return "";
        }
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(pTime));
    }
}
