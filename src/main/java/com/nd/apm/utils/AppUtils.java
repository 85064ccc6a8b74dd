/*
 * Collects device and app facts for reporting: Wi-Fi state, OS release and SDK level, app version
 * code and name, app label, package name, device id and storage totals. Most getters compute a
 * value once and keep it in a static string. An empty cached string counts as not yet computed, so
 * a failed or empty lookup is retried on the next call, while any non-empty value, including a
 * fallback, is kept for the rest of the process. The ConnectivityManager is cached the same way
 * from the first context given.
 */
package com.nd.apm.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torsavio.smartbaseutils.utils.DeviceUtils;
import com.torsavio.smartbaseutils.utils.SDCardUtils;
import com.nd.sdp.imapp.fix.Hack;

public class AppUtils {

    private static ConnectivityManager connectivityManager;

    private static String system_version = "";
    private static String app_version = "";
    private static String app_version_name = "";
    private static String build_version = "";
    private static String app_name = "";
    private static String app_package_name = "";
    private static String device_id = "";

    public AppUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }

        // Cached from the first non-null context, so later calls use the context passed in only
        // for the null check.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active Wi-Fi network counts; no connection, or any other network type, returns
        // false.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getSystemVersion() {
        if (TextUtils.isEmpty(system_version)) {
            system_version = Build.VERSION.RELEASE;
        }
        return system_version;
    }

    public static String getAppVersion(Context context) {
        if (TextUtils.isEmpty(app_version)) {
            try {
                PackageInfo packageInfo = getPackageInfo(context);
                // With a null context, the fallback "-1" is cached and kept even when a real
                // context is passed later. A NameNotFoundException leaves the cache empty, so the
                // next call retries.
                app_version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : "-1";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return app_version;
    }

    public static String getAppVersionName(Context context) {
        if (TextUtils.isEmpty(app_version_name)) {
            try {
                PackageInfo packageInfo = getPackageInfo(context);
                // A null versionName becomes the text "null" through String.valueOf. A null
                // context caches "unknown" for the rest of the process.
                app_version_name = packageInfo != null ? String.valueOf(packageInfo.versionName) : "unknown";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return app_version_name;
    }

    public static String getBuildVersion() {
        if (TextUtils.isEmpty(build_version)) {
            build_version = String.valueOf(Build.VERSION.SDK_INT);
        }
        return build_version;
    }

    public static String getAppName(@NonNull Context context) throws PackageManager.NameNotFoundException {
        // A null context returns an empty string without touching the cache. A
        // NameNotFoundException from the package manager propagates to the caller.
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(app_name)) {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            app_name = applicationInfo != null ? (String) packageManager.getApplicationLabel(applicationInfo) : "";
        }
        return app_name;
    }

    public static String getAppPackageName(@NonNull Context context) {
        // An empty result is stored as an empty string, which still counts as not computed, so a
        // later call with a usable context fills it in.
        if (TextUtils.isEmpty(app_package_name)) {
            if (context != null) {
                if (TextUtils.isEmpty(context.getPackageName())) {
                    app_package_name = "";
                } else {
                    app_package_name = context.getPackageName();
                }
            } else {
                app_package_name = "";
            }
        }
        return app_package_name;
    }

    private static PackageInfo getPackageInfo(@NonNull Context context) throws PackageManager.NameNotFoundException {
        return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getDeviceID(@NonNull Context context) {
        if (TextUtils.isEmpty(device_id)) {
            device_id = DeviceUtils.getDeviceUUID(context, false);
        }
        return device_id;
    }

    /**
     * 获取sd卡以及本地空间总大小
     */
    public static long getAllSpace() {
        // Adds the totals reported by SDCardUtils for the system root directory and for external
        // storage.
        long rootSize = SDCardUtils.getAllBytes(Environment.getRootDirectory().getAbsolutePath());
        long sdcardSize = SDCardUtils.getAllBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
        return rootSize + sdcardSize;
    }

    /**
     * 获取sd卡以及本地空间可用大小
     */
    public static long getFreeSpace() {
        // Same sum as getAllSpace, but of the free amounts of the two locations.
        long rootSize = SDCardUtils.getFreeBytes(Environment.getRootDirectory().getAbsolutePath());
        long sdcardSize = SDCardUtils.getFreeBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
        return rootSize + sdcardSize;
    }

}
