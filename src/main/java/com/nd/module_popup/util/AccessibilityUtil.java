package com.nd.module_popup.util;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Moves the screen reader's focus.
 */
public final class AccessibilityUtil {

    private AccessibilityUtil() {
    }

    /**
     * Gives the view the accessibility focus after the delay (ms), once it is laid out.
     */
    public static void requestAccessibilityFocus(final View view, long delayMillis) {
        // Posted to the view's message queue, so the call returns at once and the event is sent
        // after the delay.
        view.postDelayed(() -> view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED), delayMillis);
    }
}
