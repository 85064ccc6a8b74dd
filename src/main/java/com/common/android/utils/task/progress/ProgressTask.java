package com.common.android.utils.task.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * A background task behind a progress dialog: the dialog (with the message of the given string
 * id) shows while {@link #doInBackground} runs; its result 0 (an Integer) calls
 * {@link #onSuccess()}, any other result calls {@link #onFail(int)} with it (-1 when it is no
 * Integer).
 */
public abstract class ProgressTask extends AsyncTask<Object, Void, Object> {

    private final ProgressDialog mDialog;

    public ProgressTask(Context context, int resId) {
        // The dialog is made once, with the task. An AsyncTask runs only once, so each run has its
        // own dialog.
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(context.getString(resId));
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    @Override
    protected void onPreExecute() {
        mDialog.show();
    }

    @Override
    protected void onPostExecute(Object result) {
        // When the task is cancelable, the user may already have closed the dialog.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // A null or non-Integer result counts as -1. For example, a returned exception object
        // leads to onFail(-1).
        int code = result instanceof Integer ? (Integer) result : -1;
        if (code == 0) {
            onSuccess();
        } else {
            onFail(code);
        }
    }

    protected abstract void onSuccess();

    /**
     * exceptionType is the nonzero Integer result, or -1.
     */
    protected abstract void onFail(int exceptionType);
}
