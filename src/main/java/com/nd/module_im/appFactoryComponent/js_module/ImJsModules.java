package com.nd.module_im.appFactoryComponent.js_module;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * What the IM JS modules share: the group a call names ("gid") and the answers {"result": false,
 * "message"} of a refused call.
 */
final class ImJsModules {

    private ImJsModules() {
    }

    /** The user's group the parameters name by "gid", or null. */
    static Group group(JSONObject params) {
        // optString gives "" for a missing key, so a missing "gid" and an empty one both give
        // null.
        String gid = params.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        try {
            // The gid is trimmed before parsing, so " 12 " names group 12. Text that is not a long
            // gives null, not an exception.
            return MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(gid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JSONObject failure(String message) {
        try {
            return new JSONObject().put("result", false).put("message", message);
        } catch (JSONException e) {
            // put throws only on a null key or a non-finite number, and neither occurs here.
            throw new IllegalStateException(e);
        }
    }

}
