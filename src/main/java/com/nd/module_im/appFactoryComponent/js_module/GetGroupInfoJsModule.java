/*
 * Looks up one of the user's local groups through ImJsModules.group and returns its gid, name,
 * group number, conversation id and tag as JSON, or a failure object when no group is found.
 */
package com.nd.module_im.appFactoryComponent.js_module;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.group.Group;

/**
 * Page module "sdp.im.getGroupInfo": getGroupInfo({gid}) gives the user's group: gid, name, group
 * number, conversation id and kind (tag).
 */
public class GetGroupInfoJsModule implements IJsModule {

    @Override
    public String getEntryName() {
        return "sdp.im.getGroupInfo";
    }

    @JsMethod
    public JSONObject getGroupInfo(INativeContext context, JSONObject params) throws JSONException {
        // Null when gid is missing, empty or not a number. The gid is trimmed first, so " 42 "
        // still finds group 42.
        Group group = ImJsModules.group(params);
        if (group == null) {
            return ImJsModules.failure("group not found");
        }
        return new JSONObject().put("result", true).put("gid", group.getGid()).put("name", group.getGroupName())
                .put("groupNumber", group.getGroupNumber()).put("convId", group.getConvid()).put("tag", group.getTag());
    }
}
