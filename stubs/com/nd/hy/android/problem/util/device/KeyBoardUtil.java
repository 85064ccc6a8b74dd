/*
 * Stand-in for the problem engine's device utilities (com.nd.hy.android.problem.util): hides the
 * soft keyboard shown for a view's window.
 */
package com.nd.hy.android.problem.util.device;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyBoardUtil {

    private KeyBoardUtil() {
    }

    public static void hideSoftKeyBoard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
