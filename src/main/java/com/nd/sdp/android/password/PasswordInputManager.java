/*
 * Wraps a bottom password-input dialog, forwarding its setters, show and dismiss calls to that
 * dialog. When the dialog reports that input is finished, the manager optionally dismisses it and
 * then passes the result to the caller's callback.
 */
package com.nd.sdp.android.password;

import android.content.Context;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.password.widget.PasswordInputMainDialog;
import com.nd.sdp.android.password.widget.PasswordInputResult;

public class PasswordInputManager {

    private PasswordInputMainDialog mPwdDlg;
    /**
     * Set once in the constructor; when true, the dialog closes itself as soon as input is
     * finished.
     */
    private boolean mbAutoDismissWhenFinish = true;
    private IPasswordInputResultCallBack mInputResultCallBack;

    public PasswordInputManager(Context context, boolean bAutoDismissWhenFinish, IPasswordInputResultCallBack inputResultCallBack) {
        mbAutoDismissWhenFinish = bAutoDismissWhenFinish;
        mInputResultCallBack = inputResultCallBack;
        // mDlgCallBack is declared further down, but field initialisers run before the constructor
        // body, so it is already set when the dialog receives it.
        mPwdDlg = new PasswordInputMainDialog(context, R.style.Style_Password_Input_Bottom_Dialog, mDlgCallBack);
    }

    public void show() {
        mPwdDlg.show();
    }

    public void setCloseBtnBgn(int iResId) {
        mPwdDlg.setCloseBtnBgn(iResId);
    }

    public void setPwdTransformation(char chTransformation) {
        mPwdDlg.setPwdTransformation(chTransformation);
    }

    public void setTitle(String strTitle) {
        mPwdDlg.setTitle(strTitle);
    }

    public void clearPassword() {
        mPwdDlg.clearPassword();
    }

    public void closeDlg() {
        mPwdDlg.dismiss();
    }

    public void setDeleteButtonContentDescription(CharSequence contentDescription) {
        mPwdDlg.setDeleteButtonContentDescription(contentDescription);
    }

    public void setPwdContentDescriptionFormat(String contentDescriptionFormat) {
        mPwdDlg.setPwdContentDescriptionFormat(contentDescriptionFormat);
    }

    public void addExpendView(View expendview) {
        mPwdDlg.addExtendView(expendview);
    }

    private IPasswordInputDlgCallBack mDlgCallBack = new IPasswordInputDlgCallBack() {
        @Override
        public void onInputOver(PasswordInputResult result) {
            // Dismissing comes before the callback, so with auto-dismiss on, the caller's callback
            // runs after the dialog has already been closed.
            if (mbAutoDismissWhenFinish) {
                mPwdDlg.dismiss();
            }
            // The result callback may be null; the dialog then just finishes, and is dismissed
            // only if auto-dismiss is on.
            if (mInputResultCallBack != null) {
                mInputResultCallBack.onInputResult(result);
            }
        }
    };
}
