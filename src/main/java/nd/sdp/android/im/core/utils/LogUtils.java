package nd.sdp.android.im.core.utils;

import android.util.Log;

/**
 * The IM SDK's log.
 */
public final class LogUtils {

    private static final String TAG = "IMSDK";

    private LogUtils() {
    }

    public static void e(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
