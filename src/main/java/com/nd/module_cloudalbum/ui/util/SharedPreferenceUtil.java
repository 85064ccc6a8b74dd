/*
 * Reads and writes single boolean flags in named private preference files, which are created on
 * first use.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

/**
 * Flags the album keeps on the device, in the named preference files.
 */
public final class SharedPreferenceUtil {

    private SharedPreferenceUtil() {
    }

    public static boolean getBooleanPreference(Context context, String fileName, String key, boolean defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void saveBooleanPreference(Context context, String fileName, String key, boolean value) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
