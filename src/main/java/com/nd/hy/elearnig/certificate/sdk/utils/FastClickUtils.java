package com.nd.hy.elearnig.certificate.sdk.utils;

import android.os.SystemClock;

/**
 * A second tap within half a second of the last one is a double tap, which the pages drop.
 */
public final class FastClickUtils {

    private static final long INTERVAL = 500;
    private static long sLastClickTime;

    private FastClickUtils() {
    }

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // Before the first tap the time is 0, so the first tap is never fast.
        boolean fast = sLastClickTime != 0 && now - sLastClickTime < INTERVAL;
        // Every tap resets the clock, even a dropped one: taps 400 ms apart are all dropped after
        // the first.
        sLastClickTime = now;
        return fast;
    }
}
