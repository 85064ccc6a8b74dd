/*
 * Shows short toasts through the application context, so a toast never holds on to the activity
 * that asked for it.
 */
package com.nd.ele.android.note.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the note pages.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void display(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
