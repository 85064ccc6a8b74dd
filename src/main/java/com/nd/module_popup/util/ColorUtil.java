package com.nd.module_popup.util;

import android.graphics.Color;

/**
 * Colours given as hex text.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * @param hex "AARRGGBB" or "RRGGBB", with or without a leading '#'
     */
    public static int getColorInHex(String hex) {
        // Adds the '#' that Color.parseColor needs; bad text throws IllegalArgumentException.
        return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
    }
}
