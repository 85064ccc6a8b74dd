/*
 * Reads and writes booleans and longs in a private preferences file named "im_app_" plus the
 * current user's uri, so each user's values stay apart.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.module_im.IMGlobalVariable;

/**
 * The IM screens' small settings of the signed-in user, kept in the user's own preferences file.
 */
public final class IMSharedPrefUtils {

    private IMSharedPrefUtils() {
    }

    public static void saveBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but a read in this process right after sees
        // the new value.
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void saveLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    /** 0 when never saved. */
    public static long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    private static SharedPreferences preferences() {
        // The file name is computed on every call, so after a user switch the next call uses the
        // new user's file.
        return IMGlobalVariable.getContext().getSharedPreferences("im_app_" + IMGlobalVariable.getCurrentUri(),
                Context.MODE_PRIVATE);
    }
}
