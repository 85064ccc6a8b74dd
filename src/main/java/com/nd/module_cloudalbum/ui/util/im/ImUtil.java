package com.nd.module_cloudalbum.ui.util.im;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user as the album sees it (UC sign-in).
 */
public final class ImUtil {
    private ImUtil() {
    }

    public static CurrentUser getCurrentUser() {
        return UCManager.getInstance().getCurrentUser();
    }

    public static long getCurrentUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public static String getCurrentUidStr() {
        return String.valueOf(getCurrentUid());
    }

    public static boolean isCurrentUser(String uid) {
        return !TextUtils.isEmpty(uid) && getCurrentUid() != 0 && uid.equals(getCurrentUidStr());
    }
}
