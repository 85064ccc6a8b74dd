package com.nd.sdp.android.password.widget;

/**
 * The password typed in the password dialog.
 */
public class PasswordInputResult {

    private final String mPassword;

    public PasswordInputResult(String password) {
        mPassword = password;
    }

    /**
     * Returns the text exactly as it was passed in, null included.
     */
    public String getPassword() {
        return mPassword;
    }
}
