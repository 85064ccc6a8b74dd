package com.nd.module_cloudalbum.ui.util.im;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The signed-in user as the album sees it (UC sign-in).
 */
public final class ImUtil {
    private static final String TAG = "ImUtil";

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

    /**
     * @return the id of the signed-in user's organization
     * @throws IllegalStateException when no user is signed in or the user is in no organization
     */
    public static String getOrgNodeId() {
        CurrentUser user = getCurrentUser();
        OrgNode orgNode = user == null || user.getUser() == null ? null : user.getUser().getOrgNode();
        if (orgNode == null) {
            throw new IllegalStateException("The user is in no organization");
        }
        return String.valueOf(orgNode.getOrgId());
    }

    /**
     * @return the user's nick name (UC), or the uid when it cannot be had
     */
    public static String getUserDisplayName(String uid) {
        try {
            User user = UCManager.getInstance().getUserById(Long.parseLong(uid), null);
            if (user != null && !TextUtils.isEmpty(user.getNickName())) {
                return user.getNickName();
            }
        } catch (DaoException | NumberFormatException e) {
            Log.w(TAG, "getUserDisplayName " + uid, e);
        }
        return uid;
    }
}
