/*
 * Stores and reads a group's role list in the local contact database, one row per group and role,
 * with each role's full data kept as a JSON string. saveAllRoleInfo replaces a group's rows
 * wholesale by deleting and then saving, while saveOrUpdateRoleInfo and saveOrUpdateRoleInfos
 * upsert roles one by one. Reads select by group id and either return the row objects or parse
 * each row back into a RoleInfo. The enum holds no fields, so calls share no state, and read
 * errors are logged and turned into a null result instead of being thrown.
 */
package nd.sdp.android.im.sdk.group.roles.db;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.group.roles.http.GroupRoleList;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * 群角色数据的本地DB实现
 */
public enum GroupRoleDbOperator {
    INSTANCE;

    /**
     * 保存全部角色数据信息
     * @param context
     * @param gid
     * @param roleList
     * @throws Exception
     */
    public void saveAllRoleInfo(Context context, String gid, GroupRoleList roleList) throws Exception {
        // An empty or null list does nothing, so existing rows are kept rather than cleared. A gid
        // that is not a number makes Long.parseLong throw NumberFormatException to the caller.
        if(context != null && !TextUtils.isEmpty(gid) && roleList != null && roleList.getRoleList() != null && roleList.getRoleList().size() > 0) {
            List roleDbInfos = new ArrayList();
            for (RoleInfo roleInfo : roleList.getRoleList()) {
                // The whole RoleInfo is serialized so GroupRoleInfo.getRoleInfo can rebuild it
                // later.
                String role = ClientResourceUtils.turnObjectToJsonParams(roleInfo);
                // Rows are all built before the delete below, so if building any row throws, the
                // stored rows stay as they were.
                roleDbInfos.add(new GroupRoleInfo(Long.parseLong(gid), roleInfo.getId(), roleInfo.getName(), role));
            }
            // Deleting first removes roles that are no longer in the new list; roles that repeat
            // an id in the list get the same row id "gid:roleId".
            deleteRoleInfos(context, Long.parseLong(gid));
            ContactDbUtil.createDbUtil(context).saveOrUpdateAll(roleDbInfos);
        }
    }

    /**
     * 获取全部的角色信息
     * @param context
     * @param gid
     * @return
     */
    public List<GroupRoleInfo> getAllRoleInfo(Context context, Long gid) {
        // gid is a boxed Long, so passing null throws NullPointerException on unboxing instead of
        // returning null.
        if (context == null || gid <= 0) {
            return null;
        }
        Selector selector = Selector.from(GroupRoleInfo.class);
        // Every matched row has the same gid, so this ordering leaves row order to the database.
        selector.orderBy(GroupRoleInfo.FIELD_GID);
        selector.where(GroupRoleInfo.FIELD_GID, "=", gid);
        List<GroupRoleInfo> roleDbInfos = null;
        try {
            roleDbInfos = ContactDbUtil.createDbUtil(context).findAll(selector);
        } catch (Exception e) {
            LogUtils.e("change Friend note error", e);
        }
        return roleDbInfos;
    }

    /**
     * 获取角色信息
     * @param context
     * @param gid
     * @return
     */
    public List<RoleInfo> getRoleInfos(Context context, Long gid) {
        // A null result passes through unchanged; an empty list gives an empty list.
        List<GroupRoleInfo> allRoleInfo = getAllRoleInfo(context, gid);
        if (allRoleInfo == null) {
            return null;
        }
        List<RoleInfo> roleInfos = new ArrayList<>();
        for (GroupRoleInfo role : allRoleInfo) {
            // getRoleInfo returns null when the stored JSON can't be parsed, so the result may
            // hold null entries.
            roleInfos.add(role.getRoleInfo());
        }

        return roleInfos;
    }

    /**
     * 获取群角色
     * @param context
     * @param gid
     * @param roleId
     * @return
     */
    public GroupRoleInfo getGroupRoleInfo(Context context, long gid, int roleId) {
        if (context == null || gid <= 0 || roleId <= 0) {
            return null;
        }
        Selector selector = Selector.from(GroupRoleInfo.class);
        selector.orderBy(GroupRoleInfo.FIELD_ROLE_ID);
        selector.where(GroupRoleInfo.FIELD_GID, "=", gid);
        // Filtering on both gid and role id matches the table's unique (_gid, _role_id) index, so
        // at most one row can match.
        selector.and(WhereBuilder.b(GroupRoleInfo.FIELD_ROLE_ID, "=", roleId));

        GroupRoleInfo data = null;
        try {
            data = (GroupRoleInfo) ContactDbUtil.createDbUtil(context).findFirst(selector);
        } catch (Exception e) {
            LogUtils.e("change Friend note error", e);
        }
        return data;
    }

    /**
     * 删除角色列表
     * @param context
     * @param gid
     * @throws Exception
     */
    public void deleteRoleInfos(Context context, long gid) throws Exception {
        // Invalid input returns quietly without touching the database.
        if (context == null || gid <= 0) {
            return ;
        }
        // Removes every role row of the group in one call.
        WhereBuilder where = WhereBuilder.b(GroupRoleInfo.FIELD_GID, "=", gid);
        ContactDbUtil.createDbUtil(context).delete(GroupRoleInfo.class, where);
    }

    /**
     * 根据gid，roleInfo保存群角色信息
     * @param context
     * @param gid
     * @param roleInfo
     */
    public void saveOrUpdateRoleInfo(Context context, long gid, RoleInfo roleInfo) {

        // A null roleInfo or a failing save lands in the catch, so nothing is thrown to the
        // caller.
        try {
            String role = ClientResourceUtils.turnObjectToJsonParams(roleInfo);
            GroupRoleInfo data = new GroupRoleInfo(gid, roleInfo.getId(), roleInfo.getName(), role);
            ContactDbUtil.createDbUtil(context).saveOrUpdate(data);
        } catch (Exception e) {
            LogUtils.e("create Friend error", e);
        }

    }

    /**
     * 根据gid，roleInfo保存群角色信息
     * @param context
     * @param gid
     * @param roleInfos
     */
    public void saveOrUpdateRoleInfos(Context context, long gid, List<RoleInfo> roleInfos) {
        if (gid <= 0 || roleInfos == null || roleInfos.size() <= 0) {
            return ;
        }

        for (RoleInfo roleInfo : roleInfos) {
            // Each role is saved on its own, so a role that fails is only logged and the loop goes
            // on.
            saveOrUpdateRoleInfo(context, gid, roleInfo);
        }

    }
}
