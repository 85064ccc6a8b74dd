/*
 * Hands the network-availability check to the Tools helper of the smartcan commons library.
 */
package com.nd.schoollife.common.util;

import android.content.Context;

import com.nd.smartcan.commons.util.helper.Tools;

/** Network state for the forum screens. */
public final class NetworkToast {

    private NetworkToast() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return Tools.isNetworkAvailable(context);
    }
}
