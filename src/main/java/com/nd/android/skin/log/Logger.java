package com.nd.android.skin.log;

import android.util.Log;

/**
 * Log of the skin module: each message is tagged with the simple name of the class that writes it.
 */
public final class Logger {

    private static final String TAG_PREFIX = "Skin-";

    private Logger() {
    }

    public static void w(Class<?> clazz, String msg) {
        // String.valueOf turns a null msg into "null".
        Log.w(tag(clazz), String.valueOf(msg));
    }

    public static void e(Class<?> clazz, String msg) {
        Log.e(tag(clazz), String.valueOf(msg));
    }

    private static String tag(Class<?> clazz) {
        // Example: SkinMenu.class gives "Skin-SkinMenu", and null gives "Skin-".
        return TAG_PREFIX + (clazz == null ? "" : clazz.getSimpleName());
    }
}
