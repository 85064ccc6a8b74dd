package com.nd.hy.android.refactor.elearning.template.util;

/**
 * Text checks of the card templates; a value is read through its toString, so labels with
 * spans count by their text.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(Object text) {
        // trim removes only characters up to U+0020, so other Unicode spaces count as text.
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(Object text) {
        return !isBlank(text);
    }

    /** True for non-empty text of digits only. */
    public static boolean isDigitsOnly(Object text) {
        if (isBlank(text)) {
            return false;
        }
        String value = text.toString();
        for (int i = 0; i < value.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits. A sign, and any space around the
            // digits, makes the result false: "-5" and " 12" both give false.
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The number the text gives, 0 when it gives none. */
    public static long parseStringToLong(Object text) {
        if (isBlank(text)) {
            return 0;
        }
        try {
            // Trims before parsing, so " 42 " gives 42 and "+7" gives 7. A value outside the long
            // range throws NumberFormatException and gives 0.
            return Long.parseLong(text.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
