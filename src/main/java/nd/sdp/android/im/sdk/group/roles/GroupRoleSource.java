package nd.sdp.android.im.sdk.group.roles;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.roles.db.GroupRoleDbOperator;
import nd.sdp.android.im.sdk.group.roles.http.GroupRoleList;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.group.roles.http.dao.GroupRolesDao;

/**
 * The group roles of the IM core: stored in the contact database ({@link GroupRoleDbOperator}),
 * fetched from the group service and stored again.
 */
public class GroupRoleSource implements GroupRoleManager.RoleSource {

    @Override
    public List<RoleInfo> loadRoles(Context context, long gid) {
        // The stored roles are read as they are, with no request to the group service.
        List<RoleInfo> roles = GroupRoleDbOperator.INSTANCE.getRoleInfos(context, gid);
        // Callers always get a list: a group with no stored roles gives an empty one.
        return roles == null ? new ArrayList<RoleInfo>() : roles;
    }

    @Override
    public List<RoleInfo> fetchRoles(Context context, long gid) throws Exception {
        // A failing request throws out of here before anything is stored.
        GroupRoleList list = new GroupRolesDao().get(gid);
        // Saved before the null check below, so whatever the service answered, even null, is
        // handed to the store.
        GroupRoleDbOperator.INSTANCE.saveAllRoleInfo(context, String.valueOf(gid), list);
        return list == null || list.getRoleList() == null ? new ArrayList<RoleInfo>() : list.getRoleList();
    }
}
