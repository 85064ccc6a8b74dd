package com.nd.sdp.android.common.res.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Reads skinnable resources (colors, drawables) for the components. The app ships one skin, the
 * resources of the apk, so the values come from the given context.
 */
public final class CommonSkinUtils {

    private CommonSkinUtils() {
    }

    /**
     * @param context a context of the app
     * @param resId   drawable resource id
     * @return the drawable of the current skin; null for 0
     */
    public static Drawable getDrawable(Context context, int resId) {
        // 0 names no drawable (a widget with no icon set)
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    /**
     * @param resId drawable resource id
     * @return the drawable of the current skin, read through the application context
     */
    public static Drawable getDrawable(int resId) {
        // The application context carries no activity theme, so theme-dependent drawables resolve
        // without one.
        return getDrawable(AppContextUtils.getContext(), resId);
    }

    /**
     * @param context a context of the app
     * @param resId   color resource id
     * @return the color of the current skin
     */
    public static int getColor(Context context, int resId) {
        // Unlike getDrawable, there is no case for 0: an id that names no color throws
        // Resources.NotFoundException.
        return ContextCompat.getColor(context, resId);
    }
}
