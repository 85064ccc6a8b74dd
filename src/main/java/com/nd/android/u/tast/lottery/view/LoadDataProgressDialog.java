package com.nd.android.u.tast.lottery.view;

import android.app.ProgressDialog;
import android.content.Context;

/** The blocking "loading" dialog of a screen while a request runs: lock shows it, unlock closes it. */
public class LoadDataProgressDialog {

    private final Context mContext;
    private ProgressDialog mDialog;

    public LoadDataProgressDialog(Context context) {
        mContext = context;
    }

    public void lockLoadData_Block(String message) {
        // One dialog per instance, made at the first lock and reused; not cancelable, so only
        // unlock closes it.
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setCancelable(false);
        }
        mDialog.setMessage(message);
        mDialog.show();
    }

    public void unLockLoadData_Block() {
        // Unlocking before any lock, or twice, does nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
