/*
 * Stand-in for the Android support library's android.support.v4.view.ViewCompat (not served on
 * Maven Central): the framework View's transition name.
 */
package android.support.v4.view;

import android.view.View;

/**
 * No pre-Lollipop fallback.
 */
public class ViewCompat {

    protected ViewCompat() {
    }

    public static void setTransitionName(View view, String transitionName) {
        view.setTransitionName(transitionName);
    }
}
