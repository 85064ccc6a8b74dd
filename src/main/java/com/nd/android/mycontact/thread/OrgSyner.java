package com.nd.android.mycontact.thread;

import com.nd.social3.org.Sync;
import com.nd.social3.org.internal.di.OrgDagger;

/**
 * The organisation tree sync as the org tree screens see it: whether it is running, and a new
 * sync of the whole tree.
 */
public final class OrgSyner {
    private static final OrgSyner INSTANCE = new OrgSyner();

    private OrgSyner() {
    }

    public static OrgSyner getInstance() {
        return INSTANCE;
    }

    public boolean isSyning() {
        return OrgDagger.instance.getOrgCmp().getSyncDelegate().getStatus() == Sync.STATUS_SYNCING;
    }

    /** Syncs the whole tree again (blocking); answers whether it is done. */
    public boolean synAll() throws Exception {
        // Blocks until the resync returns; the status is read after it, so the answer is true only
        // if the sync reports done.
        OrgDagger.instance.getOrgCmp().getIncreaseSyncDelegate().reSyncAllData();
        return OrgDagger.instance.getOrgCmp().getSyncDelegate().getStatus() == Sync.STATUS_DONE;
    }
}
