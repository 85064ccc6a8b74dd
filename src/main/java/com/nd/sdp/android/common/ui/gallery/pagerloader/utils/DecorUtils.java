package com.nd.sdp.android.common.ui.gallery.pagerloader.utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps gallery controls clear of the system's decor.
 */
public final class DecorUtils {

    private DecorUtils() {
    }

    /**
     * Raises the view above the navigation bar: its bottom margin grows by the bar's height.
     */
    public static void marginForNavBar(View view) {
        Resources resources = view.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Without a navigation-bar dimen, or without margin params, the view stays where it is.
        if (id == 0 || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // This adds on every call: calling it twice raises the view by twice the bar height.
        params.bottomMargin += resources.getDimensionPixelSize(id);
        view.setLayoutParams(params);
    }
}
