/*
 * Shows or hides the soft keyboard for a view through the system input method service; hiding goes
 * through the view's window token.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodManageUtil {

    private InputMethodManageUtil() {
    }

    public static void openSoftInput(Context context, View view) {
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        manager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        manager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
