/*
 * Reads app and device facts from a Context and from Build; where a value is missing the methods
 * fall back to the package name, 0 or "NONE".
 */
package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 系统与应用信息
 */
public final class SystemInfoUtil {

    /** 没有可用网络时的网络类型名 */
    private static final String NETWORK_NONE = "NONE";

    private SystemInfoUtil() {
    }

    /**
     * 应用名称（清单中 application 的 label），取不到时返回包名
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        // An empty label also falls back to the package name.
        return label == null || label.length() == 0 ? context.getPackageName() : label.toString();
    }

    /**
     * 设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 应用的版本号（versionCode），取不到时返回 0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * 当前连接的网络类型名：WIFI、MOBILE 等（NetworkInfo 的类型名），
     * 移动网络带子类型（如 "MOBILE_LTE"）；没有连接时返回 "NONE"
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service or an error thrown here, such as a denied permission, leaves info
            // null, which is reported as "NONE".
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            // 没有权限等情况下按无网络处理
        }
        // A network that exists but is not yet connected also counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        String type = info.getTypeName();
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String sub = info.getSubtypeName();
            if (sub != null && sub.length() > 0) {
                // Type "MOBILE" with subtype "LTE" gives "MOBILE_LTE"; an empty subtype returns
                // just "MOBILE", and non-mobile types get no suffix.
                return type + "_" + sub;
            }
        }
        return type;
    }
}
