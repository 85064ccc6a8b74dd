package com.nd.module_popup.widget.dialog.standard.exts;

import android.content.Context;
import android.view.Gravity;

import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;

/**
 * A standard dialog for a notice: title and content centred.
 */
public class NDNotifyDialog extends NDStandardDialog {

    public NDNotifyDialog(Context context) {
        super(context);
        // Set after the base constructor has run, so these replace the standard dialog's gravity.
        setTitleGravity(Gravity.CENTER);
        setContentGravity(Gravity.CENTER);
    }
}
