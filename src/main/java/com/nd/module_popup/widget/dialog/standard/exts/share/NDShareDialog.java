package com.nd.module_popup.widget.dialog.standard.exts.share;

import android.content.Context;

import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;

/**
 * The standard dialog used to offer a share: head image, title, content and the buttons its
 * builder adds.
 */
public class NDShareDialog extends NDStandardDialog {

    public NDShareDialog(Context context) {
        // Nothing changes from the standard dialog; the builder adds the share parts.
        super(context);
    }
}
