/*
 * An organization row in org_info, mapped by ORMLite.
 */
package com.nd.uc.account.internal.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An organization in the local directory database.
 */
@DatabaseTable(tableName = "org_info")
public class OrgInfoDb {

    /**
     * org_id is the primary key, so there is one row per organization id.
     */
    @DatabaseField(columnName = "org_id", id = true)
    private long mOrgId;

    @DatabaseField(columnName = "org_name")
    private String mOrgName;

    /**
     * Used by ORMLite when it reads rows.
     */
    public OrgInfoDb() {
    }

    public OrgInfoDb(long orgId, String orgName) {
        mOrgId = orgId;
        mOrgName = orgName;
    }

    public long getOrgId() {
        return mOrgId;
    }

    public String getOrgName() {
        return mOrgName;
    }
}
