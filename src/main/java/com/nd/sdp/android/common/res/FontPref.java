package com.nd.sdp.android.common.res;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The app's font size: a level from the smallest to the largest, kept in the app's preferences,
 * and the theme style of each level (applied to a screen's theme to show its texts in that size).
 */
public final class FontPref {

    private static final String PREFERENCES = "common_res_font";
    private static final String KEY_LEVEL = "font_style_level";
    /**
     * The index of the normal style in STYLES.
     */
    private static final int DEFAULT_LEVEL = 1;
    /**
     * The index is the level, from 0 (small) to 3 (larger); adding a style raises the maximum
     * level.
     */
    private static final int[] STYLES = {R.style.common_res_font_style_small, R.style.common_res_font_style_normal,
            R.style.common_res_font_style_large, R.style.common_res_font_style_larger};

    private FontPref() {
    }

    public static int getFontStyleLevel() {
        return preferences().getInt(KEY_LEVEL, DEFAULT_LEVEL);
    }

    public static void setFontStyleLevel(int level) {
        // The level is stored unchecked; getFontStyle clamps it when read.
        preferences().edit().putInt(KEY_LEVEL, level).apply();
    }

    public static int getMinFontStyleLevel() {
        return 0;
    }

    public static int getMaxFontStyleLevel() {
        return STYLES.length - 1;
    }

    /** The theme style of the current level. */
    public static int getFontStyle() {
        // A stored level out of range is clamped, e.g. 7 gives 3 and -2 gives 0.
        int level = Math.max(getMinFontStyleLevel(), Math.min(getMaxFontStyleLevel(), getFontStyleLevel()));
        return STYLES[level];
    }

    private static SharedPreferences preferences() {
        return AppFactory.instance().getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
