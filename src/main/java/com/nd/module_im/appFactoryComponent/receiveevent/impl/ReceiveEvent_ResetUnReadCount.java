/*
 * Handles resetUnReadCount by marking every message of the conversation from conversation(data) as
 * read. The answer passes on what setAllMessagesRead returns, or fails when no conversation comes
 * back.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Reads the conversation named: its unread count goes back to 0.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_ResetUnReadCount extends AbstractReceiveEvent {

    public ReceiveEvent_ResetUnReadCount() {
        super("im_reset_un_read_count", "resetUnReadCount", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        IConversation conversation = conversation(data);
        // When there is no conversation, nothing is marked and the answer is "no conversation".
        return conversation == null ? failure("no conversation") : result(conversation.setAllMessagesRead());
    }
}
