/*
 * A row of node_user linking a user to a node within an organization, mapped by ORMLite. The id is
 * generated by the database, so nothing shown keeps the same node and user pair from being stored
 * twice.
 */
package com.nd.uc.account.internal.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user's membership of a node in the local directory database.
 */
@DatabaseTable(tableName = "node_user")
public class NodeUserDb {

    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;

    @DatabaseField(columnName = "node_id", index = true)
    private long mNodeId;

    @DatabaseField(columnName = "user_id", index = true)
    private long mUserId;

    @DatabaseField(columnName = "org_id", index = true)
    private long mOrgId;

    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    public NodeUserDb() {
    }

    /**
     * Only the node is set here; user and organization stay 0 until their setters are called.
     */
    public NodeUserDb(long nodeId) {
        mNodeId = nodeId;
    }

    public long getNodeId() {
        return mNodeId;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public long getOrgId() {
        return mOrgId;
    }

    public void setOrgId(long orgId) {
        mOrgId = orgId;
    }
}
