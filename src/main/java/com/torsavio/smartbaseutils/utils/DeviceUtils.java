package com.torsavio.smartbaseutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id of this installation of the app.
 */
public final class DeviceUtils {

    private static final String PREFERENCES_NAME = "device_utils";
    private static final String KEY_UUID = "device_uuid";

    private DeviceUtils() {
    }

    /**
     * @param renew true to make a new id in place of the kept one
     * @return a random id made once and kept in the app's preferences
     */
    public static synchronized String getDeviceUUID(Context context, boolean renew) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        // With renew, the kept id is replaced and later calls return the new one.
        if (uuid == null || renew) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background. synchronized keeps two first calls in this process
            // from making two different ids.
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
