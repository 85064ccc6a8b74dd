package com.nd.hy.android.sdp.qa.view.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDateTimeStr() {
        return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).format(new Date());
    }
}
