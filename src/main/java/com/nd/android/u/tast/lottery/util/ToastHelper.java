/*
 * Every public variant ends in the string form of showToast: a resource id is first resolved to
 * text, then the text is checked and posted to the main looper as a short toast. show, showMessage
 * and showErrorMessage differ only in name.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** The lottery screens' toasts; shown on the main thread whichever thread asks, nothing for no context or no text. */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showErrorMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            // A resource that resolves to empty text is then dropped by the check in the string
            // form.
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(final Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context is kept, so the posted toast holds no activity that may have
        // finished by the time it runs.
        final Context appContext = context.getApplicationContext();
        // Posting even from the main thread means the toast always appears on a later turn of the
        // loop, never during this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
