/*
 * Static helpers for the sync logic. They store per-user, per-organization sync time and database
 * name in shared preferences, under keys formatted from the uid and org id. They also decide
 * whether the device can sync now, based on battery and network state. Time and preferences come
 * from the shared component in NdUcDagger, so that must be set up before any call.
 */
package com.nd.uc.account.internal.sync;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.util.Logger;

import java.util.Locale;

public final class SyncUtil {
    private static final String TAG = SyncUtil.class.getSimpleName();
    /**
     * Key templates take the uid then the org id; for example, uid 5 and org 7 give
     * "sp_data_sync_time_uid5_org7".
     */
    private static final String SP_DATA_SYNCED = "sp_data_synced_uid%d_org%d";
    private static final String SP_DATA_SYNC_TIME = "sp_data_sync_time_uid%d_org%d";
    private static final String SP_DATABASE_NAME = "sp_database_name_uid%d_org%d";

    private SyncUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Not expired only when a positive sync time is stored and is at most 86,400,000 ms (24 hours)
     * before the current fixed time. The default of -1, meaning never synced, and any zero value
     * both count as expired.
     */
    public static boolean syncExpired(long uid, long orgId) {
        boolean ret = true;
        long syncTime = getLastSyncTime(uid, orgId);
        if (syncTime > 0 && (getCurrentTime() - syncTime) <= 24 * 3600 * 1000) {
            ret = false;
        }
        return ret;
    }

    public static void setLastSyncTime(long uid, long orgId, long syncTime) {
        String key = String.format(Locale.getDefault(), SP_DATA_SYNC_TIME, uid, orgId);
        getSharedPreferencesUtil().putLong(key, syncTime);
    }

    public static long getLastSyncTime(long uid, long orgId) {
        String key = String.format(Locale.getDefault(), SP_DATA_SYNC_TIME, uid, orgId);
        // Returns -1 when no time has been stored for this uid and org pair.
        return getSharedPreferencesUtil().getLong(key, -1);
    }

    public static void setDatabaseName(long uid, long orgId, String databaseName) {
        String key = String.format(Locale.getDefault(), SP_DATABASE_NAME, uid, orgId);
        getSharedPreferencesUtil().putString(key, databaseName);
    }

    public static String getDatabaseName(long uid, long orgId, String defaultName) {
        String key = String.format(Locale.getDefault(), SP_DATABASE_NAME, uid, orgId);
        // The caller's defaultName is returned when no name is stored for the pair.
        return getSharedPreferencesUtil().getString(key, defaultName);
    }

    public static boolean isSyncConditionAvailable() {
        Context context = NdUcDagger.instance.getCommonCmp().getContext();
        // Sync needs a connected network, and either charging or a battery level above 0.4. For
        // example, 50 of 100 gives 0.5, which passes even when not charging.
        return (isBatteryCharging(context) || (getBatteryPct(context) > 0.4f)) && (isNetworkConnected(context));
    }

    private static boolean isNetworkConnected(Context context) {
        // A missing ConnectivityManager or active network counts as not connected; connecting also
        // counts as connected.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connMgr != null) {
            networkInfo = connMgr.getActiveNetworkInfo();
        }

        boolean ret = networkInfo != null && networkInfo.isConnectedOrConnecting();
        Logger.d(TAG, "isConnected=[" + ret + "]");
        return ret;
    }

    private static float getBatteryPct(Context context) {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery broadcast just returns the last
        // battery intent without listening.
        Intent batteryStatus = context.registerReceiver(null, iFilter);
        float ret = 0f;
        if (null != batteryStatus) {
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Level divided by scale gives a fraction rather than a percentage, which is why the
            // caller compares against 0.4.
            ret = ((float) level / (float) scale);
            Logger.d(TAG, "batteryPct=[" + ret + "]");
        } else {
            Logger.d(TAG, "batteryStatus is Null, return 0f.");
        }
        return ret;
    }

    private static boolean isBatteryCharging(Context context) {
        boolean ret = false;
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, iFilter);
        if (null != batteryStatus) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery is treated as charging, so a plugged-in device at 100% still passes
            // the battery check.
            ret = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
            Logger.d(TAG, "isCharging=[" + ret + "]");
        } else {
            Logger.d(TAG, "batteryStatus is Null, return=[" + ret + "]");
        }
        return ret;
    }

    private static long getCurrentTime() {
        // Uses the component's fixed time rather than the system clock, so expiry is measured on
        // the same clock the caller stores sync times with.
        return NdUcDagger.instance.getCommonCmp().getFixedTime();
    }

    private static SharedPreferencesUtil getSharedPreferencesUtil() {
        return NdUcDagger.instance.getCommonCmp().getSharedPreferencesUtil();
    }
}
