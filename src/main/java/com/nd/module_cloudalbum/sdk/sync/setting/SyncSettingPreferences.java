package com.nd.module_cloudalbum.sdk.sync.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's sync settings (kept in preferences): whether albums marked for sync are synced again
 * by themselves.
 */
public final class SyncSettingPreferences {
    private static final String PREFERENCES_NAME = "cloudalbum_sync_setting";
    private static final String KEY_AUTO_SYNC = "auto_sync";
    private static final SyncSettingPreferences sInstance = new SyncSettingPreferences();

    private SharedPreferences mPreferences;

    private SyncSettingPreferences() {
    }

    public static SyncSettingPreferences getsInstance() {
        return sInstance;
    }

    /**
     * Must run before the setting is read; until then auto sync reads as off, even for a user who
     * never turned it off.
     */
    public synchronized void init(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored setting, on (true) when none is stored; off before init
     */
    public synchronized boolean isAutoSyncEnable() {
        return mPreferences != null && mPreferences.getBoolean(KEY_AUTO_SYNC, true);
    }
}
