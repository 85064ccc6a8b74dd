/*
 * Static helpers that read device and app facts: the local IPv4 address and the MAC address from
 * the network interfaces, the telephony device id, the app version code and name, and whether a
 * network is connected. The lookups catch their failures and return a fallback (null, "" or false)
 * instead of throwing.
 */
package com.nd.smartcan.commons.util.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.nd.smartcan.commons.util.system.SystemInfoUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * 设备、网络与应用版本的常用工具
 */
public final class Tools {

    private Tools() {
    }

    /**
     * 本机第一个非回环的 IPv4 地址，没有时返回 null
     */
    public static String getHostIp() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                // Interfaces that are down or loopback are skipped, and the first IPv4 address of
                // the first remaining interface wins, so with several active networks the result
                // follows the enumeration order.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are passed over, so a device that has only IPv6 addresses
                    // gives null.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | RuntimeException e) {
            // 取不到时返回 null
        }
        return null;
    }

    /**
     * 本机网卡（优先 wlan0）的 MAC 地址，形如 "aa:bb:cc:dd:ee:ff"，取不到时返回 null
     */
    public static String getMac() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            String first = null;
            for (NetworkInterface ni : interfaces) {
                byte[] hw = ni.getHardwareAddress();
                // Interfaces without a hardware address, and loopback interfaces, are skipped.
                if (hw == null || hw.length == 0 || ni.isLoopback()) {
                    continue;
                }
                String mac = formatMac(hw);
                // wlan0 returns at once; otherwise the first other interface's address is kept as
                // the fallback. For example, eth0 followed by wlan0 gives the MAC of wlan0, while
                // eth0 alone gives the MAC of eth0.
                if ("wlan0".equalsIgnoreCase(ni.getName())) {
                    return mac;
                }
                if (first == null) {
                    first = mac;
                }
            }
            return first;
        } catch (SocketException | RuntimeException e) {
            return null;
        }
    }

    private static String formatMac(byte[] hw) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hw.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // Masking with 0xff turns the signed byte into 0..255, so a byte of -1 prints as "ff"
            // and is not sign-extended; each byte becomes exactly two lowercase hex digits.
            sb.append(String.format("%02x", hw[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * 设备的 IMEI（GSM）或 ESN/MEID（CDMA）；没有电话功能、没有权限等取不到时返回空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getPhoneIMEIorESN(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null device id is mapped to the empty string, the same as the failure cases.
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            // 没有权限（SecurityException）或没有电话功能
            return "";
        }
    }

    /**
     * 应用的版本号（versionCode），取不到时返回 0
     */
    public static int getVersionCode(Context context) {
        return SystemInfoUtil.getVersionCode(context);
    }

    /**
     * 应用的版本名（versionName），取不到时返回空串
     */
    public static String getVersionName(Context context) {
        // A null context or a missing package throws, and the catch below turns that into "".
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 当前是否有已连接的网络
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when no network is active, and a network that exists
            // but is not connected yet also counts as unavailable.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
