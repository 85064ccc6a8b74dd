package com.nd.sdp.livepush.imp.mlivepush.widget;

import android.app.AlertDialog;

/** A dialog of the push screen, over the platform's alert dialog. */
public abstract class PushAlertDialog {

    private AlertDialog mDialog;

    /** Called once from the constructor with the built dialog. */
    protected final void setDialog(AlertDialog dialog) {
        mDialog = dialog;
    }

    /**
     * show, isShowing and dismiss need setDialog first, since mDialog is null before that.
     */
    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
