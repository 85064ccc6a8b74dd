/*
 * Answers syncMessageShareFile the way syncMessage does, except that it passes "file" as the last
 * argument of messages where syncMessage passes null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The latest file messages of the conversation named, newest first.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_SyncMessageShareFile extends AbstractReceiveEvent {

    public ReceiveEvent_SyncMessageShareFile() {
        super("im_sync_message_share_file", "syncMessageShareFile", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        // The conversation from conversation(data) may be null, and messages receives it
        // unchanged.
        return messages(context, conversation(data), data, "file");
    }
}
