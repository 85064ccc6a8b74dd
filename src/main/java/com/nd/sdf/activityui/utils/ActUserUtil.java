package com.nd.sdf.activityui.utils;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user as the activity screens need it.
 */
public final class ActUserUtil {

    private ActUserUtil() {
    }

    /** The signed-in user's id, 0 when none. */
    public static long getUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public static String getUserOrgName() {
        return UCManager.getInstance().getOrgName();
    }
}
