package nd.sdp.android.im.core.utils;

import android.util.Log;

/**
 * The IM SDK's log.
 */
public final class LogUtils {

    private static final String TAG = "IMSDK";

    /** Where the SDK's log goes instead of the Android log, when set. */
    public interface CustomLogger {
        void e(String tag, String message, Throwable e);
    }

    /**
     * Volatile, so a logger set on one thread is seen by every logging thread.
     */
    private static volatile CustomLogger sCustomLogger;

    private LogUtils() {
    }

    public static void setCustomLogger(CustomLogger logger) {
        sCustomLogger = logger;
    }

    public static void e(String message, Throwable e) {
        // The field is read once into a local, so a concurrent setCustomLogger(null) cannot clear
        // it between the check and the call.
        CustomLogger logger = sCustomLogger;
        if (logger != null) {
            logger.e(TAG, message, e);
        } else {
            Log.e(TAG, message, e);
        }
    }

    /** The calling stack (at most depth frames, the caller first) as text, and logged under the tag. */
    public static String printInvokeStack(String tag, int depth) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder text = new StringBuilder();
        // The first two frames are skipped and depth counts from there; depth 0 or less gives an
        // empty string. E.g. depth 3 appends frames 2, 3 and 4.
        for (int i = 2; i < stack.length && i < depth + 2; i++) {
            text.append(stack[i]).append('\n');
        }
        Log.d(tag, text.toString());
        return text.toString();
    }
}
