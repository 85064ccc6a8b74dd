/*
 * Returns how many members the group "gid" has by taking the size of the member list that the
 * group store returns for that id.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * The member count of the group "gid".
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_GetGroupMemberCount extends AbstractReceiveEvent {

    public ReceiveEvent_GetGroupMemberCount() {
        super("im_get_group_member_count", "getGroupMemberCount", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        try {
            MapScriptable result = result(true);
            result.put("count", MyGroups.getInstance().getGroupMembers(number(data, KEY_GID)).size());
            return result;
        } catch (Exception e) {
            // Any exception while reading the members becomes a failure answer carrying the
            // exception's message, so the synchronous caller still gets a result.
            return failure(e.getMessage());
        }
    }
}
