/*
 * Fetches the roles defined for the group "gid" through the group role manager and returns each
 * role's id and name, under "roleId" and "name", as a list in a synchronous success answer.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * The roles of the group "gid": id and name of each.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_GetGroupRoles extends AbstractReceiveEvent {

    public ReceiveEvent_GetGroupRoles() {
        super("im_get_group_roles", "getGroupRoles", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        List<MapScriptable> roles = new ArrayList<>();
        // The gid is passed on as the string read from the data, not as a number as in the member
        // events.
        for (RoleInfo role : GroupRoleManager.INSTANCE.getGroupRoles(context, string(data, KEY_GID))) {
            MapScriptable item = new MapScriptable();
            item.put("roleId", role.getId());
            item.put("name", role.getName());
            roles.add(item);
        }
        MapScriptable result = result(true);
        result.put("roles", roles);
        return result;
    }
}
