/*
 * Answers a synchronous request for the chat-file session, always with a success and a single
 * "session" entry.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The content-service session of the signed-in user for chat files.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_GetChatFileSession extends AbstractReceiveEvent {

    public ReceiveEvent_GetChatFileSession() {
        super("im_get_chat_file_session", "getChatFileSession", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        MapScriptable result = result(true);
        // The value placed under "session" is the current account's user id from UCManager, not a
        // separately fetched token.
        result.put("session", com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUserId());
        return result;
    }
}
