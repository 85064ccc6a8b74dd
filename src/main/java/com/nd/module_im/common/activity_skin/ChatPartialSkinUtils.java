package com.nd.module_im.common.activity_skin;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Colours and drawables of the chat page from the app's skin: this app has one skin, its own
 * resources.
 */
public final class ChatPartialSkinUtils {

    private ChatPartialSkinUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        // The two-argument getColor needs API 23; the theme resolves colours that depend on it.
        return context.getResources().getColor(colorRes, context.getTheme());
    }

    /** Null for no resource (0). */
    public static Drawable getDrawable(Context context, int drawableRes) {
        return drawableRes == 0 ? null : context.getResources().getDrawable(drawableRes, context.getTheme());
    }
}
