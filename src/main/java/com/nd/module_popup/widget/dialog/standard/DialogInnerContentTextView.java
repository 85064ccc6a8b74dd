package com.nd.module_popup.widget.dialog.standard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view a standard dialog writes its content text into.
 */
public class DialogInnerContentTextView extends TextView {

    public DialogInnerContentTextView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout, so keep it.
     */
    public DialogInnerContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
