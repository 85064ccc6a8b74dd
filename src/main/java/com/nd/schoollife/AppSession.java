package com.nd.schoollife;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The forum's signed-in user.
 */
public final class AppSession {

    private AppSession() {
    }

    /** @return the signed-in user's uid, 0 when nobody is signed in */
    public static long getCurrentUserId() {
        return UCManager.getInstance().getCurrentUserId();
    }
}
