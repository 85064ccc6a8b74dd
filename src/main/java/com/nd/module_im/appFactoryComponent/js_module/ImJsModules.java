package com.nd.module_im.appFactoryComponent.js_module;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * What the IM JS modules share: the group a call names ("gid"), the user's role in a group, and
 * the answers {"result": false, "message"} of a refused call.
 */
final class ImJsModules {

    /** Every group (role parameter of a group count). */
    static final int ROLE_ALL = 0;
    /** Groups the user is an owner or an admin of. */
    static final int ROLE_ADMIN = 1;
    /** Groups the user owns. */
    static final int ROLE_CREATOR = 2;

    private ImJsModules() {
    }

    /** The user's group the parameters name by "gid", or null. */
    static Group group(JSONObject params) {
        String gid = params.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        try {
            return MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(gid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The role of this id in the group, or null. */
    static RoleInfo role(Group group, int roleId) {
        return GroupRoleManager.INSTANCE.getRoleById(context(), String.valueOf(group.getGid()), roleId);
    }

    /**
     * Whether the user's role in the group is of this kind: every role (ROLE_ALL), the owner's
     * (ROLE_CREATOR), or the owner's or one above the group's lowest, the members' (ROLE_ADMIN).
     */
    static boolean hasRole(Group group, int kind) {
        if (kind == ROLE_ALL) {
            return true;
        }
        RoleInfo mine = role(group, group.getRoleID());
        if (mine != null && mine.isOwner()) {
            return true;
        }
        if (kind != ROLE_ADMIN) {
            return false;
        }
        List<RoleInfo> roles = GroupRoleManager.INSTANCE.getGroupRoles(context(), String.valueOf(group.getGid()));
        int lowest = Integer.MIN_VALUE;
        for (RoleInfo role : roles) {
            lowest = Math.max(lowest, role.getId());
        }
        return group.getRoleID() < lowest;
    }

    static JSONObject failure(String message) {
        try {
            return new JSONObject().put("result", false).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Context context() {
        return AppFactory.instance().getApplicationContext();
    }
}
