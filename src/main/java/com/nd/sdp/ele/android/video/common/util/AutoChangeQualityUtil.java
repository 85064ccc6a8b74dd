package com.nd.sdp.ele.android.video.common.util;

/** Whether the player chooses the quality itself (auto mode), for all its videos; off at first. */
public final class AutoChangeQualityUtil {

    /**
     * Static, so this one switch holds for every player in the process. It is volatile so that a
     * change made on one thread is seen on the others.
     */
    private static volatile boolean sAutoQuality;

    private AutoChangeQualityUtil() {
    }

    public static boolean isAutoQuality() {
        return sAutoQuality;
    }

    public static void setAutoQuality(boolean autoQuality) {
        sAutoQuality = autoQuality;
    }
}
