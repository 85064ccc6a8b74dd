/*
 * Maps one role of one group to a row of a local ORM table, with a unique index on the group and
 * role id columns. The four-argument constructor derives the string primary key "gid:roleId" and
 * checks its inputs through ParamUtils. Besides the id, name and group, the role's full JSON is
 * kept in _role_raw, and getRoleInfo parses it back into a RoleInfo on each call.
 */
package nd.sdp.android.im.sdk.group.roles.db;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * 群角色信息，存储的本地db的实体结构
 */
@Table(name = "contact_group_role_relation_new", execAfterTableCreated = "CREATE UNIQUE INDEX IF NOT EXISTS " +
        "contack_group_role_relation_idx ON contact_group_role_relation_new(_gid, _role_id)")
public class GroupRoleInfo {
    public static final String TABLE_NAME = "contact_group_role_relation_new";

    /** 群ID字段*/
    public static final String FIELD_GID = "_gid";
    /** 角色ID字段*/
    public static final String FIELD_ROLE_ID = "_role_id";

    /**群id字段 */
    @Column(column = FIELD_GID)
    protected long gid;

    /** 角色ID */
    @Column(column = FIELD_ROLE_ID)
    private int roleId;
    /** 角色名 */
    @Column(column = "_role_name")
    private String roleName;

    /**
     * Whole RoleInfo as JSON, written by GroupRoleDbOperator with
     * ClientResourceUtils.turnObjectToJsonParams.
     */
    @Column(column = "_role_raw")
    private String roleRaw;

    /**
     * Primary key derived from gid and roleId, e.g. gid 1001 and role 3 give "1001:3".
     */
    @Id(column = "_id")
    private String id;

    public String getRoleRaw() {
        return roleRaw;
    }

    public void setRoleRaw(String roleRaw) {
        this.roleRaw = roleRaw;
    }

    /**
     * Leaves id and all columns unset; only the four-argument constructor derives the id.
     */
    public GroupRoleInfo() {

    }

    public GroupRoleInfo(long gid, int roleId, String roleName, String roleRaw) {
        // The id is composed from the raw arguments before the ParamUtils checks run.
        this.id = gid + ":" + roleId;
        this.gid = ParamUtils.checkNotLessThan(gid, 0L, "gid can not less than 0");
        this.roleId = roleId;
        this.roleName = ParamUtils.checkStringNotEmpty(roleName, "Role Name can not be empty");
        this.roleRaw = ParamUtils.checkStringNotEmpty(roleRaw, "Role Raw Json String can not be empty");
    }

    public long getGid() {
        return gid;
    }

    /**
     * Setting gid or roleId does not rebuild id, so the key keeps the old pair.
     */
    public void setGid(long gid) {
        this.gid = gid;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Parses roleRaw afresh each call; on a parse error, including a null roleRaw, it logs and
     * returns null.
     */
    public RoleInfo getRoleInfo() {
        RoleInfo roleInfo = null;
        try {
            roleInfo = ClientResourceUtils.stringToObj(roleRaw, RoleInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("GroupRoleInfo", "error in raw:"+roleRaw);
        }
        return roleInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
