package com.nd.hy.android.sdp.qa.view.utils;

/** The signed-in user, as the UC client knows it. */
public final class UCManagerUtil {

    private UCManagerUtil() {
    }

    /**
     * This hands on the UC client's check of the same name.
     */
    public static boolean isUserLogin() {
        return com.nd.sdp.android.uc.client.util.UCManagerUtil.isUserLogin();
    }
}
