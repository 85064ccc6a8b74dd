package com.nd.android.coresdk.message;

import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Once the missed messages have been fetched (the connection is back), sends again the user's
 * messages that were left sending or had failed, oldest first, each through its conversation.
 */
public class MessageResender implements MessageCompleteListener {

    @Override
    public void onMessageCompleteFinish() {
        // These are the messages the database still holds as sending or failed.
        List<IMMessage> unsent = MessageDbOperator.getAllUnSuccessMessage();
        // the newest come first: by time, those of one time kept in the order they were made
        Collections.sort(unsent, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage one, IMMessage other) {
                return Long.compare(one.getTime(), other.getTime());
            }
        });
        // The messages are sent one at a time, in list order.
        for (IMMessage message : unsent) {
            IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
            // A message whose conversation is no longer known is not sent.
            if (conversation != null) {
                // The stored message is turned into the conversation's message type before
                // sending.
                conversation.sendMessage(MessageTransfer.translate(message));
            }
        }
    }
}
