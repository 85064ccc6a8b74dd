package com.nd.android.coresdk.conversation;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.db.IMessageProcessor;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Keeps a message read when its conversation's read cursor (how far the user has read, as the
 * server says) has passed it.
 */
public class MessageReadStatusProcessor implements IMessageProcessor {

    @Override
    public IMMessage beforeSaveToDb(IMMessage message) {
        // Messages already read, and ids of 0 or below, are never compared with the cursor.
        if (message == null || message.isRead() || message.getMsgId() <= 0) {
            return message;
        }
        // May read the conversation from the database and keep it.
        IIMConversation conversation = ConversationManager.getInstance().getConversation(message.getConversationId());
        // Equal counts as read: an id of 50 against a cursor of 50 is marked read.
        if (conversation instanceof IMConversationImpl
                && message.getMsgId() <= ((IMConversationImpl) conversation).getBean().getReadCursor()) {
            message.setRead(true);
        }
        return message;
    }

    @Override
    public IMMessage afterReadFromDb(IMMessage message) {
        return message;
    }
}
