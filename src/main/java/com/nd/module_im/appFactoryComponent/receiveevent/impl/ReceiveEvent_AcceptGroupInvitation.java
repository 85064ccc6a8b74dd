/*
 * Handles an accepted group invitation by opening the detail page of the group whose id comes in
 * as "gid", and answers with a failure when no usable id is given.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The user accepts the invitation to the group "gid": the group opens.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_AcceptGroupInvitation extends AbstractReceiveEvent {

    public ReceiveEvent_AcceptGroupInvitation() {
        super("im_accept_group_invitation", "acceptGroupInvitation", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        long gid = number(data, KEY_GID);
        // A gid of 0 counts as no group, so a page address ending in gid=0 is never built.
        if (gid == 0) {
            return failure("no group");
        }
        AppFactory.instance().goPage(context, "cmp://com.nd.social.im/group_detail?gid=" + gid);
        return result(true);
    }
}
