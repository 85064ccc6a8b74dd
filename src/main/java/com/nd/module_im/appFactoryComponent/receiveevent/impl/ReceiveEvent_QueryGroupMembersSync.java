/*
 * Handles queryGroupMembersSync. It reads the numeric group id, rejects 0, then asks MyGroups to
 * update that group's members.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * Reads the members of the group "gid" again from the group service.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_QueryGroupMembersSync extends AbstractReceiveEvent {

    public ReceiveEvent_QueryGroupMembersSync() {
        super("im_query_group_members_sync", "queryGroupMembersSync", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        long gid = number(data, KEY_GID);
        // A gid of 0 is taken as no group, so nothing is updated.
        if (gid == 0) {
            return failure("no group");
        }
        MyGroups.getInstance().updateGroupMember(gid);
        // The answer is true once updateGroupMember returns. It carries no member list, only the
        // success flag.
        return result(true);
    }
}
