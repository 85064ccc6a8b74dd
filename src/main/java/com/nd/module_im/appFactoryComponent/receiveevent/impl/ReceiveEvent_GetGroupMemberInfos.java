/*
 * Lists the members of the group "gid" from the group store, turns each into a small map with its
 * uid and role id, and returns them under "members" in a success answer.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * The members of the group "gid": uid and role of each.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_GetGroupMemberInfos extends AbstractReceiveEvent {

    public ReceiveEvent_GetGroupMemberInfos() {
        super("im_get_group_member_infos", "getGroupMemberInfos", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        try {
            List<MapScriptable> members = new ArrayList<>();
            for (GroupMember member : MyGroups.getInstance().getGroupMembers(number(data, KEY_GID))) {
                MapScriptable item = new MapScriptable();
                // The member's URI is stored under the uid key, so callers can match it against
                // uids they already hold.
                item.put(KEY_UID, member.getUri());
                item.put("roleId", member.getRoleId());
                members.add(item);
            }
            MapScriptable result = result(true);
            result.put("members", members);
            return result;
        } catch (Exception e) {
            // Any exception while fetching or walking the members gives a failure with that
            // exception's message instead of a partial list.
            return failure(e.getMessage());
        }
    }
}
