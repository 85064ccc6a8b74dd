package com.nd.module_im.group.util;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * The user's role in a group, by kind: any role, an owner's or admin's, the owner's (the role types
 * of the group pickers and page modules).
 */
public final class GroupRoleUtil {

    /** Every group. */
    public static final int ROLE_ALL = 0;
    /** Groups the user is an owner or an admin of. */
    public static final int ROLE_ADMIN = 1;
    /** Groups the user owns. */
    public static final int ROLE_CREATOR = 2;

    private GroupRoleUtil() {
    }

    /** The role of this id in the group, or null. */
    public static RoleInfo role(Group group, int roleId) {
        return GroupRoleManager.INSTANCE.getRoleById(context(), String.valueOf(group.getGid()), roleId);
    }

    /**
     * Whether the role of this id in the group is of this kind: every role (ROLE_ALL), the owner's
     * (ROLE_CREATOR), or the owner's or one above the group's lowest, the members' (ROLE_ADMIN).
     */
    public static boolean hasRole(Group group, int roleId, int kind) {
        if (kind == ROLE_ALL) {
            return true;
        }
        RoleInfo role = role(group, roleId);
        if (role != null && role.isOwner()) {
            return true;
        }
        if (kind != ROLE_ADMIN) {
            return false;
        }
        List<RoleInfo> roles = GroupRoleManager.INSTANCE.getGroupRoles(context(), String.valueOf(group.getGid()));
        int lowest = Integer.MIN_VALUE;
        for (RoleInfo each : roles) {
            lowest = Math.max(lowest, each.getId());
        }
        return roleId < lowest;
    }

    private static Context context() {
        return AppFactory.instance().getApplicationContext();
    }
}
