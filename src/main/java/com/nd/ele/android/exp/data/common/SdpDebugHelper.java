package com.nd.ele.android.exp.data.common;

/**
 * Whether the app runs in debug mode (then a QTI player page on the device's storage is used
 * when there is one). Off in this build.
 */
public final class SdpDebugHelper {

    /**
     * Public and not final, so any code can switch it at run time.
     */
    public static boolean sSdpDebug = false;

    private SdpDebugHelper() {
    }
}
