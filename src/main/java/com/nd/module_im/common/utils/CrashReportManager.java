package com.nd.module_im.common.utils;

import android.util.Log;

/**
 * Hands exceptions the IM screens caught (and went on from) to the crash report: the app's log.
 */
public final class CrashReportManager {

    private static final String TAG = "IMCrashReport";

    private CrashReportManager() {
    }

    public static void postException(Throwable throwable) {
        // A null throwable is ignored.
        if (throwable != null) {
            // Only logged at error level with its stack trace; nothing else is sent.
            Log.e(TAG, "caught exception", throwable);
        }
    }
}
