package com.nd.schoollife.common.image;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Shows and hides the soft keyboard for a field of the page. */
public class KeyboardHelper {

    private final InputMethodManager mInputMethodManager;

    public KeyboardHelper(Activity activity) {
        mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showKeyboard(EditText editText) {
        // The field takes the focus first, because the input method shows the keyboard for the
        // focused view.
        editText.requestFocus();
        mInputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(EditText editText) {
        // Hiding goes by the field's window, so it closes the keyboard for that window whichever
        // field holds the focus.
        mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** The field takes the input: it gets the focus and the keyboard. */
    public void requestInput(EditText editText) {
        showKeyboard(editText);
    }
}
