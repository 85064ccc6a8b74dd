/*
 * Resolves a role id for a group member and describes it. The group comes from ImJsModules.group.
 * With no uid, or with the current user's uid, the role is the group's role id for the user;
 * otherwise it is the listed member's, and the call fails if that uid is not a member.
 * GroupRoleUtil then turns the id into a name and owner and admin flags.
 */
package com.nd.module_im.appFactoryComponent.js_module;

import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.module_im.group.util.GroupRoleUtil;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * Page module "sdp.im.getGroupMemberPermission": getGroupMemberPermission({gid, uid}) gives the
 * role of the member (the user when no uid) in the group: its id, name, whether it is the owner's
 * and whether it is an owner's or admin's.
 */
public class GetGroupMemberPermissionJsModule implements IJsModule {

    @Override
    public String getEntryName() {
        return "sdp.im.getGroupMemberPermission";
    }

    @JsMethod
    public JSONObject getGroupMemberPermission(INativeContext context, JSONObject params) throws JSONException {
        Group group = ImJsModules.group(params);
        if (group == null) {
            return ImJsModules.failure("group not found");
        }
        String uid = params.optString("uid");
        int roleId;
        // For the current user the group's own role id is used, so the user need not appear in the
        // member list.
        if (TextUtils.isEmpty(uid) || uid.equals(IMSDKGlobalVariable.getCurrentUri())) {
            roleId = group.getRoleID();
        } else {
            GroupMember member = group.getGroupMemberByUid(uid);
            if (member == null) {
                return ImJsModules.failure("not a member");
            }
            roleId = member.getRoleId();
        }
        // role may be null: roleName then becomes "" and owner false. admin is still worked out
        // separately by hasRole on the same role id.
        RoleInfo role = GroupRoleUtil.role(group, roleId);
        return new JSONObject().put("result", true).put("roleId", roleId).put("roleName", role == null ? "" : role.getName())
                .put("owner", role != null && role.isOwner()).put("admin", GroupRoleUtil.hasRole(group, roleId, GroupRoleUtil.ROLE_ADMIN));
    }
}
