package com.nd.android.backpacksystem.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Formats times by a date pattern; each format call uses its own formatter, so it is thread safe. */
public final class FastDateFormat {

    private final String mPattern;
    private final TimeZone mTimeZone;
    private final Locale mLocale;

    private FastDateFormat(String pattern, TimeZone timeZone, Locale locale) {
        mPattern = pattern;
        // Null falls back to the defaults at construction time, so changing the default later does
        // not affect this instance.
        mTimeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
        mLocale = locale == null ? Locale.getDefault() : locale;
    }

    /** @param timeZone null for the default; locale null for the default */
    public static FastDateFormat getInstance(String pattern, TimeZone timeZone, Locale locale) {
        return new FastDateFormat(pattern, timeZone, locale);
    }

    public String format(long millis) {
        // A new formatter is made per call because SimpleDateFormat is not thread safe. A bad
        // pattern therefore throws here, not in getInstance.
        SimpleDateFormat format = new SimpleDateFormat(mPattern, mLocale);
        format.setTimeZone(mTimeZone);
        return format.format(new Date(millis));
    }
}
