/*
 * App-wide click throttle. A single static timestamp is shared by every caller and guarded by the
 * class lock.
 */
package com.nd.sdp.uc.adapter.utils;

import android.os.SystemClock;

/**
 * 防止连点
 */
public final class ClickUtils {

    private static final long SHORT_INTERVAL = 500;

    private static long sLastClickTime;

    private ClickUtils() {
    }

    /**
     * 距上一次允许的点击超过半秒才允许
     */
    public static synchronized boolean isAllowClickShort() {
        long now = SystemClock.elapsedRealtime();
        // Example: a click allowed at 1000 ms rejects one at 1400, then allows one at 1500, since
        // 500 is not under 500. Rejected clicks do not move the timestamp. A timestamp of 0 means
        // no click yet, so the first call always passes.
        if (sLastClickTime != 0 && now - sLastClickTime < SHORT_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
