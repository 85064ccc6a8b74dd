/*
 * Builds the User-Agent from the package name, version name, Android release and device model. The
 * app name is taken from SystemInfoUtil.
 */
package com.nd.smartcan.coreimp.restful;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.core.restful.IClientResourceUtils;

/**
 * {@link IClientResourceUtils} 的实现：根据应用与设备信息生成 User-Agent 与应用名
 */
public class ClientResourceUtilsImp implements IClientResourceUtils {

    /**
     * 形如 "com.example.app/1.0.1 (Android 14; Pixel) MAF"
     */
    @Override
    public CharSequence getMafUserAgent(Context context) {
        // Stays empty when the package info cannot be found or has no version name. In that case
        // the result looks like "com.example.app/ (Android 14; Pixel) MAF".
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // 版本号取不到时留空
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE
                + "; " + Build.MODEL + ") MAF";
    }

    @Override
    public CharSequence getAppName(Context context) {
        return SystemInfoUtil.getAppName(context);
    }
}
