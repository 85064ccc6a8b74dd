package com.torsavio.smartbaseutils.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the live services: server time text to milliseconds, and milliseconds or seconds to
 * the text the screens show.
 */
public final class TimeUtils {

    /** How the live services write a time. */
    public static final String SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String FRIENDLY_FORMAT = "yyyy-MM-dd HH:mm";

    private TimeUtils() {
    }

    /** The time in milliseconds; throws when the text is empty or not in the format. */
    public static long getMillis(String time, String format) throws ParseException {
        // Empty text throws rather than parsing, so callers handle it as a bad time.
        if (TextUtils.isEmpty(time)) {
            throw new ParseException("empty time", 0);
        }
        // "z" parses a general time zone; a numeric one such as +0800 is read by "Z".
        return new SimpleDateFormat(format.replace('z', 'Z'), Locale.US).parse(time).getTime();
    }

    /** The time as "yyyy-MM-dd HH:mm" in the device's zone. */
    public static String getFriendlyDate(long millis) {
        // A new formatter for each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(FRIENDLY_FORMAT, Locale.getDefault()).format(new Date(millis));
    }

    /** A server time as "yyyy-MM-dd HH:mm"; "" when it cannot be read. */
    public static String getAppFriendlyDate(String serverTime) {
        try {
            return getFriendlyDate(getMillis(serverTime, SERVER_TIME_FORMAT));
        } catch (ParseException e) {
            // Any unreadable server time shows as empty text.
            return "";
        }
    }

    /** Seconds as "HH:mm:ss". */
    public static String second2String(long seconds) {
        // 3725 seconds gives 01:02:05. Hours are not capped at 24, so 90000 gives 25:00:00.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds % 60);
    }
}
