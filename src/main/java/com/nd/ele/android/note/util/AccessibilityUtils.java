package com.nd.ele.android.note.util;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Accessibility helpers of the note pages.
 */
public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    /**
     * Makes accessibility services announce the view as the given widget class (e.g. a text view
     * that acts as a button).
     */
    public static void changeAccessibilityType(View view, final String className) {
        // Replaces any accessibility delegate already set on the view.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // Super runs first so the default node info is filled; only the class name is
                // changed after it.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(className);
            }
        });
    }
}
