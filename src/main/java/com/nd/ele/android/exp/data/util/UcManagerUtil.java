package com.nd.ele.android.exp.data.util;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user as the exam services name it.
 */
public final class UcManagerUtil {

    private UcManagerUtil() {
    }

    public static long getUserIdLong() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public static String getUserId() {
        // Decimal text of the id, the form the PK gateway's path takes.
        return String.valueOf(getUserIdLong());
    }
}
