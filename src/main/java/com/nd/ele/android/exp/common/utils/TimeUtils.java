package com.nd.ele.android.exp.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the exam services.
 */
public final class TimeUtils {

    /** How the services write a time, e.g. "2017-03-01T08:00:00.000+0800". */
    private static final String SERVER_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private TimeUtils() {
    }

    /**
     * @return the milliseconds of a time the services wrote; 0 when there is none or it can't be read
     */
    public static long formatLong(String serverTime) {
        if (TextUtils.isEmpty(serverTime)) {
            return 0;
        }
        try {
            // A new format is made on each call because SimpleDateFormat is not thread-safe.
            // Locale.US keeps the digits and markers readable on any device language.
            return new SimpleDateFormat(SERVER_TIME_PATTERN, Locale.US).parse(serverTime).getTime();
        } catch (ParseException e) {
            // An unreadable time is logged and then treated like a missing one.
            ExpLog.w("TimeUtils", "not a server time: " + serverTime);
            return 0;
        }
    }

    /** "HH:mm" of a service time; "" when there is none. */
    public static String dateToHhmmString(String serverTime) {
        return format(serverTime, "HH:mm");
    }

    /** "yyyy-MM-dd" of a service time; "" when there is none. */
    public static String dateToYMDString(String serverTime) {
        return format(serverTime, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm" of a service time; "" when there is none. */
    public static String dateToYMDhhmmString(String serverTime) {
        return format(serverTime, "yyyy-MM-dd HH:mm");
    }

    private static String format(String serverTime, String pattern) {
        long time = formatLong(serverTime);
        // Shown in the device's locale and time zone. With a zone of UTC+8,
        // "2017-03-01T08:00:00.000+0800" gives "08:00". A time of exactly 0 ms also gives "".
        return time == 0 ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
