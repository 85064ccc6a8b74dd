/*
 * Looks up the user's locally stored groups for a comma-separated list of ids in "gids" and
 * returns, for each one found, a map with its gid, name, group number and conversation id; the
 * answer is always a success, possibly with an empty list.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * The user's groups among "gids" (comma-separated): gid, name, group number and conversation id of each.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_GetGroupInfos extends AbstractReceiveEvent {

    public ReceiveEvent_GetGroupInfos() {
        super("im_get_group_infos", "getGroupInfos", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String gids = string(data, "gids");
        List<MapScriptable> groups = new ArrayList<>();
        // A missing "gids" value is read as no ids at all, which gives an empty "groups" list.
        for (String gid : gids == null ? new String[0] : gids.split(",")) {
            Group group;
            try {
                group = MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(gid.trim()));
            } catch (NumberFormatException e) {
                group = null;
            }
            if (group != null) {
                MapScriptable item = new MapScriptable();
                item.put(KEY_GID, group.getGid());
                item.put("name", group.getGroupName());
                item.put("groupNumber", group.getGroupNumber());
                item.put(KEY_CONVERSATION_ID, group.getConvid());
                groups.add(item);
            }
        }
        MapScriptable result = result(true);
        result.put("groups", groups);
        return result;
    }
}
