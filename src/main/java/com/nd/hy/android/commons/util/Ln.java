package com.nd.hy.android.commons.util;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Logging of the e-learning modules. A message with arguments is formatted with
 * {@link String#format} when it holds a format specifier; otherwise the arguments are appended to
 * it, separated by spaces (so {@code Ln.d("Tag", "text")} logs "Tag text").
 */
public final class Ln {

    static final String TAG = "hy";

    private Ln() {
    }

    public static int v(Object message, Object... args) {
        return Log.v(TAG, format(message, args));
    }

    public static int d(Object message, Object... args) {
        return Log.d(TAG, format(message, args));
    }

    public static int i(Object message, Object... args) {
        return Log.i(TAG, format(message, args));
    }

    public static int w(Object message, Object... args) {
        return Log.w(TAG, format(message, args));
    }

    public static int e(Object message, Object... args) {
        return Log.e(TAG, format(message, args));
    }

    public static int e(Throwable throwable) {
        return Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static int e(Throwable throwable, Object message, Object... args) {
        return Log.e(TAG, format(message, args), throwable);
    }

    /**
     * A null message becomes "null"; with no arguments the text is returned as is, even with a
     * '%'.
     */
    static String format(Object message, Object... args) {
        String text = String.valueOf(message);
        if (args == null || args.length == 0) {
            return text;
        }
        if (text.indexOf('%') >= 0) {
            try {
                // Locale.US gives numbers the same form on every device. Example: ("%s: %d", "n",
                // 3) gives "n: 3"; arguments beyond the specifiers are dropped.
                return String.format(Locale.US, text, args);
            } catch (IllegalFormatException ignored) {
                // not a format: the arguments are appended below
            }
        }
        // Example: "done 100%" with argument 3 is no valid format and gives "done 100% 3".
        StringBuilder builder = new StringBuilder(text);
        for (Object arg : args) {
            builder.append(' ').append(arg);
        }
        return builder.toString();
    }
}
