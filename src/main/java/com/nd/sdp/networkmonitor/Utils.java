/*
 * Collects static helpers for network monitoring: reducing a URL to its host, turning a throwable
 * into message strings, building tracing header values, and reading carrier name and connection
 * type from the system. Trace ids join a fresh UUID, the current time in milliseconds and a
 * class-wide sequence counter. Telephony and connectivity managers are cached in static fields on
 * first use. getOperators packs the carrier name and network state into a one-element list.
 */
package com.nd.sdp.networkmonitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nd.apm.MafLog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.greendao.OperatorInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class Utils {

    public Utils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public static String getHost(String strUrl) {
        if (TextUtils.isEmpty(strUrl)) {
            return "";
        }
        String host = "";
        try {
            URL url = new URL(strUrl);
            host = url.getHost();
        } catch (MalformedURLException e) {
        }
        if (!TextUtils.isEmpty(host)) {
            strUrl = host;
        }
        return strUrl;
    }
    
    

    /**
     * 转换异常栈
     * @param t 异常栈
     * @pseudo-code
     *      get throwable.msg and throwable.localizedMsg() and throwable.cause
     * @return list<msg> 与 msg 重复的 localizedMsg 会过滤掉
     */
    public static List<String> convertExceptionStack(Throwable t) {
        // A null throwable yields an empty list, never null.
        if (t == null)
            return new ArrayList<String>(0);
        else {
            List<String> exeptions = new ArrayList<String>();
            String msg = t.getMessage();
            String localMsg = t.getLocalizedMessage();
            // The localized message is considered only when the plain message exists; a throwable
            // with message "x", localized "x" and cause message "y" gives ["x", "y"].
            if (msg != null) {
                exeptions.add(msg);
                if (!TextUtils.isEmpty(localMsg) && !msg.equals(localMsg)) {
                    exeptions.add(localMsg);
                }
            }
            // Only the direct cause is read; deeper causes in the chain are not.
            Throwable ct = t.getCause();
            if (ct != null && !TextUtils.isEmpty(ct.getMessage())) {
                exeptions.add(ct.getMessage());
            }
            return exeptions;
        }
    }

    /**
     * Shared by every trace id built in the process; it starts at 1 and each getSequence call
     * takes the current value and then advances it.
     */
    private static int sSequence = 1;

    public static String getPinpoint_TraceID() {
        StringBuilder sb = new StringBuilder();
        // The result looks like "<32 hex digits>^<epoch millis>^<sequence>", with a new UUID for
        // every call.
        sb.append(getAgentId()).append("^").append(getTimestamp()).append("^").append(getSequence());
        return sb.toString();
    }
    
    public static String getPinpoint_SpanID() {
        // A new Random per call; the value spans the full signed long range, so the text can start
        // with a minus sign.
        return String.valueOf(new Random().nextLong());
    }
    
    public static String getPinpoint_ProxyApp(String appProxyName) {
        StringBuilder sb = new StringBuilder();
        // For a name "demo" this yields "t=<epoch millis> app=demo".
        sb.append("t=").append(getTimestamp()).append(" app=").append(appProxyName);
        return sb.toString();
    }
    
    private static String getAgentId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
        
    }

    /**
     * synchronized keeps two threads from reading the same value before either increments it.
     */
    private synchronized static String getSequence() {
        return String.valueOf(sSequence++);
    }
    
    
    
    
    private String getOperatorType(Context context) {
        TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
        String operator = iPhoneManager.getNetworkOperator();
        // Stays "0" when the network operator code matches none of the listed values, including an
        // empty code when there is no network.
        String opeType = "0";
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            opeType = "2";
        }
        else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator)
                || "46007".equals(operator)) {
            opeType = "1";
        }
        else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            opeType = "3";
        }
        return opeType;
    }
    private boolean checkSim(Context context) {
        TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = iPhoneManager.getSimOperator();

        return !TextUtils.isEmpty(operator);
    }
    static TelephonyManager mTelephonyManager;
    /**
     * Keeps the first manager found; contexts passed in later calls are not consulted.
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        if(mTelephonyManager == null){
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return mTelephonyManager;
    }

    public static String getOperatorName(Context context) {
        String operatorName = "NONE";
        try {
            // "NONE" survives only if the call throws; otherwise whatever the system returns,
            // possibly an empty name, is passed on.
            operatorName = getTelephonyManager(context).getSimOperatorName();
        }catch (Throwable t) {
            MafLog.error(t);
        }
        return operatorName;
    }

    static ConnectivityManager mConnectivityManager;
    private static ConnectivityManager getConnectivityManager(Context context) {
        if(mConnectivityManager == null){
            mConnectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        }
        return mConnectivityManager;
    }
    public static String getNetworkState(Context context) {
        if (getConnectivityManager(context) == null) {
            return "NONE";
        }
        try {
            if (getConnectivityManager(context) == null) {
                return "NONE";
            } else {
                NetworkInfo mobNetInfo = getConnectivityManager(context).getActiveNetworkInfo();

                // Wi-Fi is tested only once some network is active and available; otherwise the
                // method falls through to "NONE".
                if (mobNetInfo != null && mobNetInfo.isAvailable()) {

                    NetworkInfo wifiNetInfo = getConnectivityManager(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifiNetInfo != null) {
                        NetworkInfo.State state = wifiNetInfo.getState();
                        if (state != null) {
                            // A Wi-Fi link that is still connecting already counts as "WIFI", and
                            // this check runs before the mobile type, so a device with both
                            // reports Wi-Fi.
                            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                                return "WIFI";
                            }
                        }
                    }
                    // mobile
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int networkType = tm.getNetworkType();
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_LTE: //LTE
                            return "4G";
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "3G";

                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return "2G";
                        // Types not listed, such as the unknown type, map to "UNKNOWN".
                        default:
                                return "UNKNOWN";
                    }
                }
            }
        } catch (Throwable t) {
            MafLog.error(t);
        }
        // Reached when no network is active or available, or when a lookup throws.
        return "NONE";
    }
    public static List<OperatorInfo> getOperators(Context ctx) {
        List<OperatorInfo> nis = new ArrayList<OperatorInfo>();
        OperatorInfo ni = new OperatorInfo();
        ni.setCarrier(getOperatorName(ctx));
        ni.setBrand(getNetworkState(ctx));
        nis.add(ni);
        return nis;
    }
    
}
