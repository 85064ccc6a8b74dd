package com.nd.ele.android.exp.pk.common.utlis;

import com.nd.ele.android.exp.data.model.UcUserDisplay;
import com.nd.ele.android.exp.data.util.UcManagerUtil;

/**
 * What the PK pages show of a user, and whether a side is the signed-in user.
 */
public final class PkUserUtils {

    private PkUserUtils() {
    }

    /**
     * Null for a null user.
     */
    public static String getIcon(UcUserDisplay user) {
        return user == null ? null : user.getIcon();
    }

    /** The user's name, else the user's id. */
    public static String getUserName(UcUserDisplay user) {
        if (user == null) {
            return "";
        }
        // An empty name counts as missing too, so the id is shown instead. A null user gives "".
        return user.getUserName() == null || user.getUserName().isEmpty() ? String.valueOf(user.getUserId())
                : user.getUserName();
    }

    public static String getNodeName(UcUserDisplay user) {
        return user == null || user.getNodeName() == null ? "" : user.getNodeName();
    }

    public static boolean isCurrentUserChallenger(UcUserDisplay challenger) {
        // False for a null challenger. The ids are compared as strings.
        return challenger != null && String.valueOf(challenger.getUserId()).equals(UcManagerUtil.getUserId());
    }
}
