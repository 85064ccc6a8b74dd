/*
 * Static helpers for the network rules of downloads. The three option readers open a
 * ServicePrefCache on each call, so they see whatever the service last stored. isWifi asks the
 * ConnectivityManager about the active network.
 */
package com.nd.sdp.ele.android.download.core.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.ele.android.download.core.service.cache.ServicePrefCache;

/**
 * The network options of the download service as stored, and whether the device is on Wi-Fi.
 */
public final class NetworkManager {

    private NetworkManager() {
    }

    public static boolean isDownloadOnlyWifi(Context context) {
        return new ServicePrefCache(context).isDownloadOnlyWifi();
    }

    public static boolean isPauseOnNetworkChange(Context context) {
        return new ServicePrefCache(context).isPauseOnNetworkChange();
    }

    public static boolean isAnalyzeDNS(Context context) {
        return new ServicePrefCache(context).isAnalyzeDNS();
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True only when an active network exists, is connected and is Wi-Fi. No connectivity
        // service, no active network or mobile data all give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
