package com.nd.sdp.android.im_adapter.util;

import android.content.Context;
import android.os.Build;

/**
 * Whether notifications must name a channel: on Android 8.0 and later, for an app that targets
 * it.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Both must hold: an app that targets below 8.0 still posts without a channel on a newer
     * system.
     */
    public static boolean needAdapt(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
    }
}
