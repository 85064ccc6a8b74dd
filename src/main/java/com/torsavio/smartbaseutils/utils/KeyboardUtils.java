package com.torsavio.smartbaseutils.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard: hide it, and tell whether it covers part of a layout.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Hides the keyboard of the focused view of an activity, or of any window for another context. */
    public static void hideSoftInput(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        // Only an activity has a focused view to take a window token from.
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        } else if (manager.isActive()) {
            // Without a token the keyboard is toggled, and only while an input method is active.
            // HIDE_IMPLICIT_ONLY leaves alone a keyboard the user opened explicitly.
            manager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }

    /** True when the visible part of the view's window is shorter than the view by more than a quarter. */
    public static boolean isKeyboardShown(View rootView) {
        if (rootView == null) {
            return false;
        }
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // Measured from the visible frame's bottom, so a frame cut only at the top is not counted.
        int covered = rootView.getRootView().getHeight() - visible.bottom;
        // On a window 1920px high, more than 480px covered counts as the keyboard.
        return covered > rootView.getRootView().getHeight() / 4;
    }
}
