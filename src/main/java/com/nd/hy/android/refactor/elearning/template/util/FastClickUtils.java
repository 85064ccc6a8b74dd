package com.nd.hy.android.refactor.elearning.template.util;

import android.os.SystemClock;

/**
 * Tells a repeated tap, one that comes within half a second of the last tap on a card.
 */
public final class FastClickUtils {

    private static final long INTERVAL = 500;
    /**
     * Starts at -INTERVAL so that the first tap counts even when elapsedRealtime is still below
     * 500 just after boot.
     */
    private static long sLastClickTime = -INTERVAL;

    private FastClickUtils() {
    }

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A repeated tap does not move sLastClickTime. With taps at 0, 300 and 600 ms, the tap at
        // 600 goes through.
        if (now - sLastClickTime < INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
