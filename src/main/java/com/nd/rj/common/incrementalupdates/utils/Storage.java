package com.nd.rj.common.incrementalupdates.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the update module remembers between checks: the result of the last check and when the
 * next automatic check may run (-1: at once, as after a failed forced update).
 */
public final class Storage {

    private static final String PREFERENCES_NAME = "incremental_updates";
    private static final String KEY_CHECK_INFO = "check_info";
    private static final String KEY_AUTO_CHECK_CTRL = "auto_check_ctrl";

    private Storage() {
    }

    private static SharedPreferences preferences(Context context) {
        // One private preferences file holds both values.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveCheckInfo(Context context, String checkInfo) {
        // apply() writes to disk in the background; a read right after still sees the new value.
        preferences(context).edit().putString(KEY_CHECK_INFO, checkInfo).apply();
    }

    public static void clearCheckInfo(Context context) {
        preferences(context).edit().remove(KEY_CHECK_INFO).apply();
    }

    public static void saveAutoCheckCtrl(Context context, long nextCheckTime) {
        preferences(context).edit().putLong(KEY_AUTO_CHECK_CTRL, nextCheckTime).apply();
    }

    public static long getAutoCheckCtrl(Context context) {
        // Returns 0 when nothing has been saved yet.
        return preferences(context).getLong(KEY_AUTO_CHECK_CTRL, 0L);
    }
}
