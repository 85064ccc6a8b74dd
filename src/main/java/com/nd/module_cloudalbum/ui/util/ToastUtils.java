/*
 * Shows short toasts from text or a string resource; a null context or null text shows nothing.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the album.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void display(Context context, String text) {
        if (context != null && text != null) {
            // The application context is passed, so the toast holds no reference to an activity.
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void display(Context context, int stringRes) {
        if (context != null) {
            display(context, context.getString(stringRes));
        }
    }
}
