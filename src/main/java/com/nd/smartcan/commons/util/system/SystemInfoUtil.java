package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * 系统与应用信息
 */
public final class SystemInfoUtil {

    private SystemInfoUtil() {
    }

    /**
     * 应用名称（清单中 application 的 label），取不到时返回包名
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null || label.length() == 0 ? context.getPackageName() : label.toString();
    }

    /**
     * 设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }
}
