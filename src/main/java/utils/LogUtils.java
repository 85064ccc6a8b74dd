package utils;

import android.util.Log;

/**
 * Writes the app's error messages to the log.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void e(String tag, String message) {
        // String.valueOf makes a null message log as the text "null".
        Log.e(tag, String.valueOf(message));
    }
}
