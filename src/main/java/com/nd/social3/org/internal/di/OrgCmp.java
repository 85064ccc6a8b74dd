package com.nd.social3.org.internal.di;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.social3.org.Sync;
import com.nd.social3.org.internal.orgsync.IncreaseSyncDelegate;

/**
 * The organisation module's shared objects: the signed-in user and the one data sync.
 */
public final class OrgCmp {

    /**
     * There is one delegate, and both getters return it, so listeners and queries always share the
     * same synced data.
     */
    private final IncreaseSyncDelegate mIncreaseSyncDelegate = new IncreaseSyncDelegate();

    /**
     * The constructor is package-private, so OrgDagger holds the only instance.
     */
    OrgCmp() {
    }

    public long getCurrentUid() {
        // The uid is read on every call and not kept here.
        return UCManager.getInstance().getCurrentUserId();
    }

    public IncreaseSyncDelegate getIncreaseSyncDelegate() {
        return mIncreaseSyncDelegate;
    }

    public Sync getSyncDelegate() {
        return mIncreaseSyncDelegate;
    }
}
