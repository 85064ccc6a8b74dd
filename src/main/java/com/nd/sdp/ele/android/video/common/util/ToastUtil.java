/*
 * Shows a string resource as a short toast.
 */
package com.nd.sdp.ele.android.video.common.util;

import android.widget.Toast;

import com.nd.smartcan.frame.util.AppContextUtils;

/** Short notices of the video player. */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showShort(int resId) {
        // The context comes from AppContextUtils, so callers pass only the resource id.
        Toast.makeText(AppContextUtils.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
