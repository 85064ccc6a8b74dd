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
        // Each call asks UCManager, so a sign-in or sign-out shows at once; nothing is cached
        // here.
        return UCManager.getInstance().getCurrentUserId();
    }

    /** The signed-in user's uid ({@link #getCurrentUserId}), as the post pages read it. */
    public static long getUid() {
        return getCurrentUserId();
    }

    /** The signed-in user's uid ({@link #getCurrentUserId}), as the post rows read it. */
    public static long getCurrentUid() {
        return getCurrentUserId();
    }
}
