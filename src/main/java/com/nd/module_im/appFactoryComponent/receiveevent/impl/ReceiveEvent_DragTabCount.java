/*
 * Clears unread state when the IM tab badge is dragged off: it fetches every conversation from the
 * IM manager, marks all messages in each as read, then answers success synchronously.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The unread badge of the IM tab was dragged away: every conversation is read.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_DragTabCount extends AbstractReceiveEvent {

    public ReceiveEvent_DragTabCount() {
        super("im_drag_tab_count", "dragTabCount", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        List<IConversation> conversations = _IMManager.instance.getAllConversations();
        // No per-conversation outcome is checked, and the answer is a success even when the list
        // is empty.
        for (IConversation conversation : conversations) {
            conversation.setAllMessagesRead();
        }
        return result(true);
    }
}
