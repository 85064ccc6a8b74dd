package com.nd.schoollife.common.image;

import android.content.Context;

/**
 * The forum's screen sizes: the screen's width, and dp as pixels.
 */
public final class DisplayUtil2 {

    /**
     * Only static helpers; no instance is made.
     */
    private DisplayUtil2() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.5 is 15.0 + 0.5, which
        // becomes 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same result as dip2px.
     */
    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}
