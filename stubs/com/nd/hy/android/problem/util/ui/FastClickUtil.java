/*
 * Stand-in for the problem engine's UI utilities (com.nd.hy.android.problem.util): a second tap
 * on the same view within half a second is a double tap, and is ignored by the callers.
 */
package com.nd.hy.android.problem.util.ui;

import android.os.SystemClock;

public final class FastClickUtil {

    private static final long INTERVAL_MS = 500;
    private static int sLastViewId;
    private static long sLastClickTime;

    private FastClickUtil() {
    }

    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.uptimeMillis();
        boolean fast = viewId == sLastViewId && now - sLastClickTime < INTERVAL_MS;
        sLastViewId = viewId;
        sLastClickTime = now;
        return fast;
    }
}
