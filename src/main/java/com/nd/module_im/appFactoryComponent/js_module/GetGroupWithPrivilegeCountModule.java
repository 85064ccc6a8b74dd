/*
 * Counts the user's groups from the group database whose role id for the user passes
 * GroupRoleUtil.hasRole for the requested kind. The kind defaults to ROLE_ALL when the role key is
 * absent, and the count is returned as JSON.
 */
package com.nd.module_im.appFactoryComponent.js_module;

import com.nd.module_im.group.util.GroupRoleUtil;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * Page module "sdp.im.getGroupWithPrivilegeCount": getGroupWithPrivilegeCount({role}) counts the
 * user's groups where the user has the role: 0 any, 1 an owner or admin, 2 the owner.
 */
public class GetGroupWithPrivilegeCountModule implements IJsModule {

    @Override
    public String getEntryName() {
        return "sdp.im.getGroupWithPrivilegeCount";
    }

    @JsMethod
    public JSONObject getGroupWithPrivilegeCount(INativeContext context, JSONObject params) throws JSONException {
        int kind = params.optInt("role", GroupRoleUtil.ROLE_ALL);
        int count = 0;
        // Any exception while reading or checking the groups aborts the count and gives a failure
        // object. String.valueOf turns a null exception message into the text "null".
        try {
            for (Group group : MyGroups.getInstance().getAllGroupDb()) {
                // Each group is checked with the user's own role in that group, so the count is
                // per user, not per member.
                if (GroupRoleUtil.hasRole(group, group.getRoleID(), kind)) {
                    count++;
                }
            }
        } catch (Exception e) {
            return ImJsModules.failure(String.valueOf(e.getMessage()));
        }
        return new JSONObject().put("result", true).put("count", count);
    }
}
