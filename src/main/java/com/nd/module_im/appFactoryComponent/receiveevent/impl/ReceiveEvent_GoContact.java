/*
 * Opens the IM component's organisation-tree page through AppFactory page routing and always
 * answers success; the event data is ignored.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Opens the contacts (the organisation tree).
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_GoContact extends AbstractReceiveEvent {

    public ReceiveEvent_GoContact() {
        super("im_go_contact", "goContact", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        AppFactory.instance().goPage(context, "cmp://com.nd.social.im/org_tree");
        return result(true);
    }
}
