package com.nd.hy.android.lesson.utils;

import com.nd.smartcan.accountclient.UCManager;

/** The signed-in user, for the business course. */
public final class UCManagerUtil {

    private UCManagerUtil() {
    }

    /** The user's id, "0" for a guest. */
    public static String getUserId() {
        // This is read on each call, so it follows sign-in and sign-out.
        return String.valueOf(UCManager.getInstance().getCurrentUserId());
    }
}
