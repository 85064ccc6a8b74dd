package com.nd.sdp.android.ndvotesdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the vote service.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * @return the date the text gives in that pattern; null for null or unparsable text
     */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // A new SimpleDateFormat on each call, because the class is not thread-safe. Locale.US
            // keeps month and day names English whatever the device language.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
