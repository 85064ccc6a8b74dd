package com.torsavio.smartbaseutils.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        // The width in the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** dp to pixels on this screen, rounded. */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds the result: 11dp at density 1.5 is 16.5, which gives
        // 17px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
