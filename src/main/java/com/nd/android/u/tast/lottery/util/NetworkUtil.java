package com.nd.android.u.tast.lottery.util;

import android.content.Context;

/** Whether the device is connected, before a lottery request is sent. */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * Gives the same answer as CommUtil.isNetworkAvailable, under this name.
     */
    public static boolean isNetworkConnected(Context context) {
        return CommUtil.isNetworkAvailable(context);
    }
}
