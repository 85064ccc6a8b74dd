package com.nd.android.cmtirt;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The comment and interaction SDK's view of the app: who the current user is.
 */
public enum CmtIrtConfigManager {
    /**
     * One shared instance. The uid is read anew on each call, so a change of user shows at once.
     */
    INSTANCE;

    /** The signed-in user's id (0 when nobody is signed in). */
    public long getCurrentUid() {
        return AppFactory.instance().getUid();
    }
}
