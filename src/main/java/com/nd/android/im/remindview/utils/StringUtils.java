package com.nd.android.im.remindview.utils;

/**
 * Text helpers of the reminder screens.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The number the text holds, or 0 when it holds none.
     */
    public static long getLong(String pText) {
        if (pText == null) {
            return 0;
        }
        try {
            // Spaces around the number are ignored. Decimals, other text and values outside the
            // long range all give 0, the same as "0" does.
            return Long.parseLong(pText.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
