/*
 * Handles quickReply. It needs both a non-empty "content" and the conversation that the inherited
 * conversation(data) returns. The conversation is then marked all read, and the content goes out
 * as a text message through send.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * A quick reply ("content", e.g. from a notification) to the conversation named; the conversation is read.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_QuickReply extends AbstractReceiveEvent {

    public ReceiveEvent_QuickReply() {
        super("im_quick_reply", "quickReply", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String content = string(data, "content");
        IConversation conversation = conversation(data);
        // Both inputs are checked before anything changes, so a rejected reply leaves the unread
        // state as it was.
        if (TextUtils.isEmpty(content) || conversation == null) {
            return failure("nothing to reply");
        }
        conversation.setAllMessagesRead();
        // send is handed the raw data and the body, not the conversation found above.
        return send(data, new TextMessageBody(content));
    }
}
