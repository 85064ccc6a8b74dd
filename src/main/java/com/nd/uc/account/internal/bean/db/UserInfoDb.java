package com.nd.uc.account.internal.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * A user of an organization in the local directory database, with the nodes it belongs to.
 */
@DatabaseTable(tableName = "user_info")
public class UserInfoDb {

    /**
     * user_id alone is the key, so each user id has one row with a single org_id.
     */
    @DatabaseField(columnName = "user_id", id = true)
    private long mUserId;

    @DatabaseField(columnName = "org_id", index = true)
    private long mOrgId;

    @DatabaseField(columnName = "nick_name")
    private String mNickName;

    /** Not a column: the user's nodes, saved in node_user. */
    private List<NodeUserDb> mNodeItems;

    public UserInfoDb() {
    }

    public UserInfoDb(long userId, long orgId, String nickName, List<NodeUserDb> nodeItems) {
        mUserId = userId;
        mOrgId = orgId;
        mNickName = nickName;
        mNodeItems = nodeItems;
    }

    public long getUserId() {
        return mUserId;
    }

    public long getOrgId() {
        return mOrgId;
    }

    public String getNickName() {
        return mNickName;
    }

    /**
     * The list given to the constructor, not a copy; null for users read back from the table.
     */
    public List<NodeUserDb> getNodeItems() {
        return mNodeItems;
    }
}
