package com.nd.module_im.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts of the IM pages; may be called from any thread (the toast is shown on the main
 * thread). Empty texts and a missing context show nothing.
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void display(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps the toast from holding on to an activity; falls back to
        // the given context when there is none.
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        final String message = text;
        // Toasts are shown only on the main thread here; from any other thread the toast is posted
        // to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void display(Context context, int stringRes) {
        // 0 is never a valid resource id, so it shows nothing.
        if (context == null || stringRes == 0) {
            return;
        }
        display(context, context.getString(stringRes));
    }
}
