/*
 * Answers an app language change by asking the IM manager to notify conversation-list listeners,
 * so the list is drawn again; the event's data is not read, and the answer is always a success.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;

/**
 * The app's language changed: the conversation list shows again.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_AppLanguageChanged extends AbstractReceiveEvent {

    public ReceiveEvent_AppLanguageChanged() {
        super("im_app_language_changed", "appLanguageChanged", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        _IMManager.instance.notifyConversationListChanged();
        return result(true);
    }
}
