package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;

/**
 * Sizes of the QA views.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** Density-independent pixels as pixels of the screen. */
    public static int dpToPx(Context context, int dp) {
        // The result is rounded: 3dp at density 1.5 is 4.5, which gives 5px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
