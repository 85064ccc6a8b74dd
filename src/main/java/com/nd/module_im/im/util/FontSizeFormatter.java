package com.nd.module_im.im.util;

import android.content.res.Resources;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The words for a font size level, as the chat screens tell it when a pinch changed it.
 */
public final class FontSizeFormatter {

    private FontSizeFormatter() {
    }

    public static String getFontLevelText(Resources resources, int level) {
        String[] names = resources.getStringArray(R.array.im_chat_font_level_names);
        // A level outside the names array is shown as its number: level 7 with five names shows
        // "7".
        String name = level >= 0 && level < names.length ? names[level] : String.valueOf(level);
        return resources.getString(R.string.im_chat_font_level, name);
    }
}
