/*
 * Contract for a data sync job: start it with the organization DAO holder, stop it, force a
 * resync, and report its status.
 */
package com.nd.uc.account.internal.sync;

import com.nd.uc.account.interfaces.ITagManager;
import com.nd.uc.account.internal.database.dao.OrgDaosHolder;

public interface Sync {

    void start(OrgDaosHolder daosHolder);

    void stop();

    void resyncData();

    @ITagManager.SyncStatus
    int getStatus();

}
