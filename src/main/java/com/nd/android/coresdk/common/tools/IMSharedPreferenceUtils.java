/*
 * Stores ints, longs and strings for the IM SDK in a private preferences file chosen per current
 * user, so the same key holds separate values for each account. Every call looks the file up
 * again, so after an account switch reads and writes go to the new user's file.
 * IMSDKGlobalVariable's context must be set before any call.
 */
package com.nd.android.coresdk.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;

/**
 * The IM SDK's small settings of the current user (sync marks, repair flags), kept in the user's
 * own preferences file.
 */
public final class IMSharedPreferenceUtils {

    private IMSharedPreferenceUtils() {
    }

    /**
     * apply() changes the in-memory values at once and writes the file in the background, so a
     * read right after a save already sees the new value.
     */
    public static void saveInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void saveLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static void saveString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    /**
     * A missing key reads as 0.
     */
    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    /**
     * Resolved on each call, never cached. For example, current uri "1001" gives the file
     * "im_sdk_1001".
     */
    private static SharedPreferences preferences() {
        return IMSDKGlobalVariable.getContext().getSharedPreferences("im_sdk_" + IMSDKGlobalVariable.getCurrentUri(),
                Context.MODE_PRIVATE);
    }
}
