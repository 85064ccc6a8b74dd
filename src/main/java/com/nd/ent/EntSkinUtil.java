package com.nd.ent;

import android.content.Context;

/**
 * Colours of the app's skin. This app has one skin (its own resources), so a colour is the
 * app's colour resource in the context's theme.
 */
public final class EntSkinUtil {

    private EntSkinUtil() {
    }

    /** The colour of a colour resource. */
    public static int getColor(Context context, int colorResId) {
        // This getColor overload needs API level 23 or above.
        return context.getResources().getColor(colorResId, context.getTheme());
    }
}
