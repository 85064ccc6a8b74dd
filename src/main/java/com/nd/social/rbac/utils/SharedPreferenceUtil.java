/*
 * Keeps one boolean, the force-update flag, in a private preferences file; both public methods
 * take any Context and touch only the one key.
 */
package com.nd.social.rbac.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The RBAC component's kept flag: whether the next resource load must ask the service.
 */
public final class SharedPreferenceUtil {

    private static final String PREFERENCE_NAME = "rbac_preference";
    private static final String KEY_FORCE_UPDATE = "rbac_force_update";

    private SharedPreferenceUtil() {
    }

    public static void saveBooleanPreference(Context context, boolean value) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        preferences(context).edit().putBoolean(KEY_FORCE_UPDATE, value).apply();
    }

    public static boolean getBooleanPreference(Context context, boolean defValue) {
        // defValue comes back until the flag has been saved at least once.
        return preferences(context).getBoolean(KEY_FORCE_UPDATE, defValue);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
