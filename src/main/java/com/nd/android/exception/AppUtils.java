/*
 * Both getters read the package info of the app's own package and fall back to a default instead
 * of throwing when it cannot be found.
 */
package com.nd.android.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version, written into the extras of each stored exception.
 */
final class AppUtils {

    private AppUtils() {
    }

    static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Missing package info gives version code 0.
        return info == null ? 0 : info.versionCode;
    }

    static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing package and a null name both give empty text, so callers never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags of 0 ask for the basic package info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
