/*
 * Gives the reminder screens the IBaseView behaviour that presenters and subclasses call: one
 * reused, non-cancelable progress dialog, short toasts, and a helper that hides the soft keyboard.
 * The dialog is created on the first showPending and dismissed again in onDestroy before the
 * window goes.
 */
package com.nd.android.im.remind.ui.view.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Base of the reminder screens: a pending dialog, short toasts, and hiding the soft keyboard.
 */
public class BaseActivity extends AppCompatActivity implements IBasePresenter.IBaseView {

    private ProgressDialog mPending;

    @Override
    public void showPending(int strResId) {
        // Once the screen is finishing nothing is shown, since its window may already be going
        // away.
        if (isFinishing()) {
            return;
        }
        if (mPending == null) {
            mPending = new ProgressDialog(this);
            mPending.setCancelable(false);
        }
        // The one dialog is reused, so a second call only replaces its message.
        mPending.setMessage(getString(strResId));
        mPending.show();
    }

    @Override
    public void dismissPending() {
        if (mPending != null && mPending.isShowing()) {
            mPending.dismiss();
        }
    }

    @Override
    public void toast(int strResId) {
        Toast.makeText(this, strResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(Throwable e, int defaultStrResId) {
        // A null error and an error with an empty message both fall back to the default text.
        String message = e == null ? null : e.getMessage();
        if (TextUtils.isEmpty(message)) {
            toast(defaultStrResId);
        } else {
            toast(message);
        }
    }

    public static void hideSoftInput(Activity pActivity) {
        View focus = pActivity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) pActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        dismissPending();
        super.onDestroy();
    }
}
