/*
 * Reports connectivity from the active network of the ConnectivityManager obtained through the app
 * context.
 */
package com.nd.hy.android.commons.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Whether the device is on a network.
 */
public final class NetStateManager {

    private NetStateManager() {
    }

    public static boolean onNet() {
        ConnectivityManager manager = (ConnectivityManager) AppContextUtil.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no service or no active network; a network that is still connecting
        // also counts as offline, because isConnected must be true.
        return info != null && info.isConnected();
    }
}
