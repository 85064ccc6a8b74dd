/*
 * Turns dip sizes into pixels and reads the screen width from the context's display metrics.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 is 4.5, giving 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
