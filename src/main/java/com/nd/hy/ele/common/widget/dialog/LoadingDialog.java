package com.nd.hy.ele.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A small dialog with a spinner, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Back and taps outside leave it showing, so the caller must dismiss it.
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
