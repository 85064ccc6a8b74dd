/*
 * Answers syncMessage by handing the inherited messages four things: the conversation from
 * conversation(data), the data itself, and null as its last argument. Whatever messages returns is
 * the answer.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The latest messages ("count", 20 by default) of the conversation named, newest first.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_SyncMessage extends AbstractReceiveEvent {

    public ReceiveEvent_SyncMessage() {
        super("im_sync_message", "syncMessage", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        // A null conversation is passed on unchanged.
        return messages(context, conversation(data), data, null);
    }
}
