package com.nd.uc.account.internal.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A node of an organization in the local directory database; the organization it belongs to is
 * saved with it when given.
 */
@DatabaseTable(tableName = "node_info")
public class NodeInfoDb {

    /**
     * The server's node id is the row key, so each node id has one row.
     */
    @DatabaseField(columnName = "node_id", id = true)
    private long mNodeId;

    @DatabaseField(columnName = "org_id", index = true)
    private long mOrgId;

    @DatabaseField(columnName = "parent_id", index = true)
    private long mParentId;

    @DatabaseField(columnName = "node_name")
    private String mNodeName;

    /** Not a column: the organization saved together with the node. */
    private OrgInfoDb mOrgInfoDb;

    /**
     * ORMLite needs this no-argument constructor to build rows it reads.
     */
    public NodeInfoDb() {
    }

    public NodeInfoDb(long nodeId, long orgId, long parentId, String nodeName, OrgInfoDb orgInfoDb) {
        mNodeId = nodeId;
        mOrgId = orgId;
        mParentId = parentId;
        mNodeName = nodeName;
        mOrgInfoDb = orgInfoDb;
    }

    public long getNodeId() {
        return mNodeId;
    }

    public long getOrgId() {
        return mOrgId;
    }

    public long getParentId() {
        return mParentId;
    }

    public String getNodeName() {
        return mNodeName;
    }

    /**
     * Null for nodes read back from the table, since this is not a column.
     */
    public OrgInfoDb getOrgInfoDb() {
        return mOrgInfoDb;
    }
}
