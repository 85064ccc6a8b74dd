package com.nd.android.socialshare.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog shown while a share request runs; it cannot be cancelled.
 */
public class LoadDataProgressDialog {

    private final ProgressDialog mDialog;

    public LoadDataProgressDialog(Context context) {
        mDialog = new ProgressDialog(context);
        // Back cannot close the dialog, so every lock needs a matching unLockLoadData.
        mDialog.setCancelable(false);
    }

    public void lockLoadData(String message) {
        mDialog.setMessage(message);
        mDialog.show();
    }

    public void unLockLoadData() {
        // A second unlock, or an unlock with no lock before it, does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
