package com.nd.ele.android.note.util;

import android.util.Patterns;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Web addresses in a note's text: the pattern that finds them, and the full address of one
 * written without its scheme ("www.a.com" opens as "http://www.a.com").
 */
public final class UrlUtils {

    public static final Pattern WEB_URL = Patterns.WEB_URL;

    private UrlUtils() {
    }

    /**
     * url must not be null.
     */
    public static String makeUrl(String url) {
        String lower = url.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }
}
