package com.nd.sdp.im.common.utils;

import android.text.TextUtils;

import java.util.Collection;

/**
 * Argument checks for the IM modules. A failed check throws IllegalArgumentException with the
 * caller's message; a passed check returns the value so it can be assigned in one line.
 */
public final class ParamUtils {

    private ParamUtils() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static String checkStringNotEmpty(String value, String message) {
        // null and the empty string both fail.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /** The value may equal the limit; only a smaller value fails. */
    public static long checkNotLessThan(long value, long limit, String message) {
        // checkNotLessThan(5, 5, m) returns 5; checkNotLessThan(4, 5, m) throws.
        if (value < limit) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /** True for null or an empty collection. */
    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
