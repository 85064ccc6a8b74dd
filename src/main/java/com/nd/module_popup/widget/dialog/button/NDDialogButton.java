package com.nd.module_popup.widget.dialog.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button of a pop-up dialog's button row, inflated from the dialog's button layout.
 */
public class NDDialogButton extends Button {

    public NDDialogButton(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor, so it must stay.
     */
    public NDDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NDDialogButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
