/*
 * Shows a short toast from a string resource, and does nothing when the context is null.
 */
package com.nd.ele.android.exp.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the exam player.
 */
public final class CommonToast {

    private CommonToast() {
    }

    public static void show(Context context, int messageRes) {
        if (context != null) {
            Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
        }
    }
}
