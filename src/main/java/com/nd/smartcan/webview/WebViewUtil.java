package com.nd.smartcan.webview;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

/**
 * Helpers of the web container.
 */
public final class WebViewUtil {

    /**
     * This is volatile because it is written on one thread and may be read on others.
     */
    private static volatile boolean sX5LoadFailed;

    private WebViewUtil() {
    }

    /**
     * Sets a view's visibility on the UI thread of the activity.
     */
    public static void setViewVisibility(Activity activity, final View view, final int visibility) {
        if (view == null) {
            return;
        }
        // With no activity to post to, or when already on the main thread, the visibility is set
        // directly.
        if (Looper.myLooper() == Looper.getMainLooper() || activity == null) {
            view.setVisibility(visibility);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
            }
        });
    }

    /**
     * @return true when a container asked for the X5 engine and it could not be loaded, so the
     * system engine is used
     */
    public static boolean isCrushWhenLoadingX5() {
        return sX5LoadFailed;
    }

    static void setX5LoadFailed(boolean failed) {
        sX5LoadFailed = failed;
    }
}
