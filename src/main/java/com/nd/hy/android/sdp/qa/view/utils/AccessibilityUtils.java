package com.nd.hy.android.sdp.qa.view.utils;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * How the QA views present themselves to accessibility services.
 */
public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    /** The view is announced as the given kind of view (for example a Button's class name). */
    public static void changeAccessibilityType(View view, final String className) {
        // This replaces any delegate the view had.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // The default node info is filled first; only the class name is then overridden.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(className);
            }
        });
    }
}
