package com.nd.hy.elearnig.certificate.sdk.utils;

import android.text.TextUtils;

/**
 * Text checks of the certificate pages.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** Null, empty or only blanks. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean isDigitsOnly(String text) {
        // TextUtils.isDigitsOnly("") is true, so empty is checked first.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /** The number the text holds, or the default when it holds none. */
    public static long parseStringToLong(String text, long defaultValue) {
        try {
            // Null, blanks, a sign-only text or a value beyond the range of long (e.g.
            // "99999999999999999999") all give the default.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
