/*
 * Sets or clears system UI visibility flags for full-screen display, adding the flags introduced
 * in Jelly Bean and KitKat only on those API levels. Each public entry point checks whether the
 * decor view has been laid out (height 0 means not yet). If not, it posts the work so the flags
 * apply after layout. doImmersiveMode flags a given view, including low profile and hidden
 * navigation, while the activity variants set or clear full-screen layout flags on the decor view.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

class GalleryUtil {

    /**
     * Only the decor view's height is tested, but the flags go on targetView, and the deferred run
     * is posted to targetView's queue.
     */
    static void doImmersiveMode(final Activity activity, final View targetView) {
        final Window window = activity.getWindow();
        if (activity.getWindow().getDecorView().getHeight() == 0) {
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    immersiveMode(window, targetView);
                }
            });
        } else {
            immersiveMode(window, targetView);
        }
    }

    static void doActivityImmersiveMode(final Activity activity) {
        final Window window = activity.getWindow();
        final View view = window.getDecorView();
        if (view.getHeight() == 0) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    activityImmersiveMode(view);
                }
            });
        } else {
            activityImmersiveMode(view);
        }
    }

    /**
     * Masks out only the four flags that activityImmersiveMode sets, so any other flag, such as
     * low profile, survives.
     */
    static void undoActivityImmersiveMode(final Activity activity) {
        View view = activity.getWindow().getDecorView();
        int uiOptions = view.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }
        view.setSystemUiVisibility(uiOptions);
    }

    private static void activityImmersiveMode(View view) {
        // Starting from 0 replaces every existing flag on the decor view; below Jelly Bean this
        // writes 0 outright.
        int uiOptions = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }

        view.setSystemUiVisibility(uiOptions);
    }

    private static void immersiveMode(Window window, View targetView) {
        // Low profile and hidden navigation apply on every API level; the fullscreen, stable and
        // sticky flags are added only where supported.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }

        targetView.setSystemUiVisibility(uiOptions);
    }

}
