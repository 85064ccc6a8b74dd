package com.nd.smartcan.commons.util.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time as text.
 */
public final class DateUtil {

    /** Day: 2026-12-13. */
    public static final String STR_DATE = "yyyy-MM-dd";
    /** Time to the second: 2026-12-13 04:05:06. */
    public static final String NOW_TIME_SEC = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /** @return now, in this pattern */
    public static String getDateString(String pattern) {
        // A new format on every call, so threads never share it.
        return getDateString(new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /** @return now, in this format */
    public static String getDateString(SimpleDateFormat format) {
        // SimpleDateFormat is not thread-safe. Callers may pass a shared instance, so formatting
        // locks on it.
        synchronized (format) {
            return format.format(new Date());
        }
    }
}
