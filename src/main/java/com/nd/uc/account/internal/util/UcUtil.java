/*
 * Grab-bag of request helpers: HTTP method names for logging, random alphanumeric codes, and the
 * client description string sent with requests. getUcColl combines app name and version, device
 * model, SDK level, screen size, network type, ucDeviceId and device name. It catches any
 * exception and returns an empty string instead. The device name is read once and cached in a
 * static field.
 */
package com.nd.uc.account.internal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;

import java.util.Locale;
import java.util.Random;

public final class UcUtil {

    private static final String TAG = UcUtil.class.getSimpleName();
    private static String sDeviceName;

    private UcUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Maps the numeric method codes 0–7 and -1 to names; any other value falls back to "GET".
     */
    public static String methodToString(int httpMethod) {
        switch (httpMethod) {
            case 0:
                return "GET";
            case 1:
                return "POST";
            case 2:
                return "PUT";
            case 3:
                return "DELETE";
            case 4:
                return "HEAD";
            case 5:
                return "OPTIONS";
            case 6:
                return "TRACE";
            case 7:
                return "PATCH";
            case -1:
                return "DEPRECATED_GET_OR_POST";
            default:
                break;
        }
        return "GET";
    }

    /**
     * Each of the sum characters is drawn uniformly from 62 values and shifted into ASCII: 0–9 +48
     * gives '0'–'9', 10–35 +55 gives 'A'–'Z' (10→65), and 36–61 +61 gives 'a'–'z' (36→97). A sum
     * of zero or less returns "".
     */
    public static String generateMixRandomCode(int sum) {
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < sum; i++) {
            int n = rand.nextInt(62); // 0-61
            if (n < 10) { // 0-9
                n += 48;
            } else if (n < 36) { // A-Z
                n += 55;
            } else { // a-z
                n += 61;
            }

            char n2char = (char) n;
            sb.append(n2char);
        }
        return sb.toString();
    }

    public static String getUcColl(Context context) {
        String ucColl = "";
        try {
            String appName = UcUtil.getApplicationName(context);
            appName = Uri.encode(appName);
            String deviceName = Uri.encode(Build.MODEL);
            int versionCode = Tools.getVersionCode(context);
            String versionName = Tools.getVersionName(context);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            // Height is placed before width. For example, this gives "App/1.2 12 (Model;Android
            // 28;1920x1080;WIFI;id;name)"; the app name, model and device name are URI-encoded.
            ucColl = String.format(Locale.ENGLISH, "%s/%s %s (%s;Android %s;%sx%s;%s;%s;%s)", appName, versionName, versionCode,
                    deviceName, Build.VERSION.SDK_INT, height, width, SystemInfoUtil.getNetworkTypeName(context), DeviceInfoUtil.getUcDeviceId(), Uri.encode(getDeviceName(context)));
        } catch (Exception e) {
            com.nd.smartcan.commons.util.logger.Logger.w(TAG, "getUcColl:" + e.getMessage());
        }
        return ucColl;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is not a string resource, so an empty name is returned
        // instead of calling getString.
        return stringId == 0 ? "" : context.getString(stringId);
    }

    /**
     * Prefers the user-set "device_name" system setting and falls back to Build.MODEL when it is
     * empty. The result is cached, so later renames are not seen until the process restarts.
     */
    private static String getDeviceName(Context context) {
        if (sDeviceName == null) {
            sDeviceName = Settings.System.getString(context.getContentResolver(), "device_name");
            if (TextUtils.isEmpty(sDeviceName)) {
                sDeviceName = Build.MODEL;
            }
        }
        return sDeviceName;
    }
}
