package com.nd.hy.elearnig.certificate.sdk.utils;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Makes a view read out as another kind of view (e.g. a header's image as a button).
 */
public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    public static void changeAccessibilityType(View view, final String className) {
        if (view == null) {
            return;
        }
        // Replaces any delegate the view already had.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Set after super, so this class name wins over the one the view reports, e.g.
                // "android.widget.Button".
                info.setClassName(className);
            }
        });
    }
}
