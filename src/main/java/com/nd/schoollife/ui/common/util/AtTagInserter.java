package com.nd.schoollife.ui.common.util;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

/** Puts an @-mention tag into a field at the cursor (in place of the selection), the cursor after it. */
public final class AtTagInserter {

    private AtTagInserter() {
    }

    public static void insert(Context context, String tag, EditText editText) {
        Editable text = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        text.replace(start, end, tag);
        editText.setSelection(Math.min(start + tag.length(), editText.getText().length()));
    }
}
