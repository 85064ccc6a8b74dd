/*
 * Converts dp to pixels with the screen density, rounding to the nearest int: 10.5 dp at density
 * 2.0 gives 21.
 */
package com.nd.hy.android.commons.util.device;

import android.content.Context;

/**
 * Sizes on the device's screen.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
