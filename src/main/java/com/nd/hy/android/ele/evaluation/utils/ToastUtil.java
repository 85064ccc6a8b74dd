/*
 * Shows a message as a short toast; a null context makes the call do nothing instead of reaching
 * Toast.makeText.
 */
package com.nd.hy.android.ele.evaluation.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast of the evaluation pages.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void toast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
