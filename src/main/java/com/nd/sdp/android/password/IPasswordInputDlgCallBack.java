package com.nd.sdp.android.password;

import com.nd.sdp.android.password.widget.PasswordInputResult;

/**
 * The password dialog tells its manager that the whole password was typed.
 */
public interface IPasswordInputDlgCallBack {

    /**
     * Called from the keypad's click, on the UI thread, once all PASSWORD_LENGTH digits are in.
     */
    void onInputOver(PasswordInputResult result);
}
