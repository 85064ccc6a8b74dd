package com.nd.sdp.android.ndvote.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts of the vote pages; an empty message shows nothing.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        // A null context also shows nothing.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int messageId) {
        if (context != null) {
            // getString throws for an id with no string resource; an empty string shows nothing.
            show(context, context.getString(messageId));
        }
    }
}
