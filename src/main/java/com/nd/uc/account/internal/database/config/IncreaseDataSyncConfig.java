/*
 * Names the incremental-sync directory database of one user and organization. It holds the same
 * four tables as the full-sync database.
 */
package com.nd.uc.account.internal.database.config;

import com.nd.uc.account.internal.bean.db.NodeInfoDb;
import com.nd.uc.account.internal.bean.db.NodeUserDb;
import com.nd.uc.account.internal.bean.db.OrgInfoDb;
import com.nd.uc.account.internal.bean.db.UserInfoDb;
import com.nd.uc.account.internal.database.base.DatabaseConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The local directory of a user's organization as an incremental sync builds it.
 */
public class IncreaseDataSyncConfig extends DatabaseConfig {

    private final long mUserId;
    private final long mOrgId;

    public IncreaseDataSyncConfig(long userId, long orgId) {
        mUserId = userId;
        mOrgId = orgId;
    }

    @Override
    public String getDatabaseName() {
        // The "increase" prefix keeps this file apart from the full-sync file for the same ids;
        // user 12 in org 34 gives "uc_org_increase_12_34.db".
        return String.format(Locale.ROOT, "uc_org_increase_%d_%d.db", mUserId, mOrgId);
    }

    @Override
    public List<Class<?>> getTables() {
        // Database.connect creates these tables in this order, each only if it is missing.
        return Arrays.<Class<?>>asList(NodeInfoDb.class, OrgInfoDb.class, UserInfoDb.class, NodeUserDb.class);
    }
}
