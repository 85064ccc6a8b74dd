/*
 * Shows a message as a short toast through the given context.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
