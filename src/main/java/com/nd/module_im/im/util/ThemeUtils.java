package com.nd.module_im.im.util;

import android.view.MenuItem;

/**
 * The IM screens' look from the app's skin: this app has one skin, the app's own resources.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** Gives the menu item the skin's icon of this drawable. */
    public static void setMenuIconFromSkin(MenuItem item, int drawableRes) {
        if (item != null) {
            item.setIcon(drawableRes);
        }
    }
}
