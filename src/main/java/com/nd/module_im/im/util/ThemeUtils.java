package com.nd.module_im.im.util;

import android.content.Context;
import android.util.TypedValue;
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
            // The drawable is used as given, since the app's own resources are the one skin. A
            // null item is ignored.
            item.setIcon(drawableRes);
        }
    }

    /** The resource the theme gives this attribute; 0 when the theme gives none. */
    public static int getAttrResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows references in the theme to the final resource.
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }
}
