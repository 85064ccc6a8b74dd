package com.nd.schoollife.common.image;

import android.content.Context;
import android.widget.Toast;

/**
 * The forum's short toasts.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    /**
     * resId is a string resource. All toasts here are short.
     */
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text) {
        showText(context, text);
    }

    /** A toast for a step the user must put right (e.g. a field too long). */
    public static void showWarning(Context context, String text) {
        showText(context, text);
    }

    /** A toast for a step that failed. */
    public static void showError(Context context, String text) {
        showText(context, text);
    }
}
