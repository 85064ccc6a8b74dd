package com.nd.hy.android.refactor.elearning.template.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of the screen.
 */
public final class DimensUtils {

    private DimensUtils() {
    }

    /**
     * Rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
