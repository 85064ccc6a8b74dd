package com.nd.hy.android.sdp.qa.view.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDateTimeStr() {
        // A new format is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).format(new Date());
    }

    /**
     * A service time ("yyyy-MM-ddTHH:mm:ss..." or "yyyy-MM-dd HH:mm:ss") as "yyyy-MM-dd HH:mm";
     * empty when there is none, as given when it is read otherwise.
     */
    public static String transferDate(String time) {
        // Strings shorter than the 19-character pattern are not parsed; null becomes empty.
        if (time == null || time.length() < DATE_TIME.length()) {
            return time == null ? "" : time;
        }
        try {
            // Only the first 19 characters are read, so a fraction or zone suffix is dropped and
            // the time is not converted.
            Date date = new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(time.substring(0, DATE_TIME.length()).replace('T', ' '));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
