/*
 * Tells whether the device currently has a connected network, via ConnectivityManager.
 */
package com.torsavio.smartbaseutils.net.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network.
 */
public class NetworkChecker {

    private final ConnectivityManager mConnectivityManager;

    public NetworkChecker(Context context) {
        // Uses the application context so no activity is held.
        mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isOnline(Context context) {
        // No manager or no active network counts as offline.
        NetworkInfo info = mConnectivityManager == null ? null : mConnectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
