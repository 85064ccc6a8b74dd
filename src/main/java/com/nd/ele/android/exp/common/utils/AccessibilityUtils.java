package com.nd.ele.android.exp.common.utils;

import android.support.annotation.StringRes;
import android.view.View;

/**
 * What screen readers say of the exam pages' views.
 */
public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    /** The view is read as a button with this name. */
    public static void setBtnContentDescription(View view, @StringRes int nameResId) {
        if (view != null) {
            // Null views are skipped, so callers may pass optional views.
            view.setContentDescription(view.getContext().getString(nameResId));
        }
    }

    /** The view is not read (its neighbour says it already). */
    public static void setNoAccessibility(View view) {
        if (view != null) {
            // Only this view is left out; its children are still read.
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }
}
