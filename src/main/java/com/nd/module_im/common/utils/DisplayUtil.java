/*
 * Reads the screen's width and height in pixels from the display metrics of the context's
 * resources.
 */
package com.nd.module_im.common.utils;

import android.content.Context;

/**
 * Sizes of the screen.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int getScreenWidth(Context context) {
        // Raw pixels, not density-independent units.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
