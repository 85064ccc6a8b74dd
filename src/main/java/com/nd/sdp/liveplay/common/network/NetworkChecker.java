/*
 * Answers connectivity questions from the system ConnectivityManager's active network.
 * getConnectivityStatus folds the two checks into OFFLINE, WIFI_CONNECTED or MOBILE_CONNECTED. The
 * Context parameters of the public methods go unused; the manager comes from the constructor's
 * application context.
 */
package com.nd.sdp.liveplay.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

/**
 * The device's connection as the live player sees it: online or not, on Wi-Fi or not.
 */
public class NetworkChecker {

    private final ConnectivityManager mConnectivityManager;

    public NetworkChecker(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * A missing manager counts as having no active network, so every check then answers offline.
     */
    private NetworkInfo activeNetwork() {
        return mConnectivityManager == null ? null : mConnectivityManager.getActiveNetworkInfo();
    }

    public boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public ConnectivityStatus getConnectivityStatus(Context context) {
        if (!isOnline(context)) {
            return ConnectivityStatus.OFFLINE;
        }
        // Any connected network that is not Wi-Fi is reported as MOBILE_CONNECTED.
        return isWifi(context) ? ConnectivityStatus.WIFI_CONNECTED : ConnectivityStatus.MOBILE_CONNECTED;
    }
}
