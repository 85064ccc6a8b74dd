package com.nd.android.forum;

import com.nd.smartcan.appfactory.AppFactory;

/** The forum SDK's view of the app: who the current user is. */
public enum ForumConfigManager {
    /**
     * Enum singleton: exactly one instance, created by the JVM on first use.
     */
    INSTANCE;

    /** The signed-in user's id (0 when nobody is signed in). */
    public long getCurrentUid() {
        // Read from AppFactory on every call, so a change of user shows at once.
        return AppFactory.instance().getUid();
    }
}
