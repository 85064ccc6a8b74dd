package com.nd.sdp.ele.android.video.common.util;

import android.os.Build;

/** What the device's video playing can do. */
public final class VideoCommonUtil {

    private VideoCommonUtil() {
    }

    /** Android's media player plays at other speeds from Android 6 (playback params) on. */
    public static boolean isMpSupportSpeed() {
        // Build.VERSION_CODES.M is API level 23; lower levels answer false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
