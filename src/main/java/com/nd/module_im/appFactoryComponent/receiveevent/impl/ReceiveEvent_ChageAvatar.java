package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;

/**
 * The user changed the avatar (the UC page's event): the conversation list shows it again.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_ChageAvatar extends AbstractReceiveEvent {

    public ReceiveEvent_ChageAvatar() {
        super("uc_on_change_avatar_success", "chageAvatar", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        // The list redraws so the new avatar shows. The event's data is not read, and the answer
        // is always true.
        _IMManager.instance.notifyConversationListChanged();
        return result(true);
    }
}
