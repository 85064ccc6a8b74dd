/*
 * Answers syncMessagePersonal through the inherited messages, with null as the last argument. The
 * conversation is looked up only when "uid" is present.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The latest messages of the one-to-one conversation with "uid", newest first.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_SyncMessagePersonal extends AbstractReceiveEvent {

    public ReceiveEvent_SyncMessagePersonal() {
        super("im_sync_message_personal", "syncMessagePersonal", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        // An absent or empty uid passes null as the conversation without any lookup, so the data's
        // other keys are not consulted for one.
        return messages(context, TextUtils.isEmpty(string(data, KEY_UID)) ? null : conversation(data), data, null);
    }
}
