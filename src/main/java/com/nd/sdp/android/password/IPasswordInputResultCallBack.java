package com.nd.sdp.android.password;

import com.nd.sdp.android.password.widget.PasswordInputResult;

/**
 * The caller of the password input hears the typed password.
 */
public interface IPasswordInputResultCallBack {

    /**
     * Called with the password once it is fully typed.
     */
    void onInputResult(PasswordInputResult result);
}
