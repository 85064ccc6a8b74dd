package com.nd.android.coresdk.transportLayer.listenerImpl;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.imcore.callback.OnMessageSendListener;

/**
 * Keeps the send status the server answered (3 sent, 2 failed) and tells the message's
 * conversation and the message dispatcher; a message the server confirms separately (needs
 * feedback) goes through the sending pool.
 */
public class OnMessageSendListenerImpl implements OnMessageSendListener {

    @Override
    public void onMessageSendSuccess(IMMessage message) {
        changeStatus(message, 3);
    }

    @Override
    public void onMessageSendFailed(IMMessage message, int code) {
        changeStatus(message, 2);
    }

    private static void changeStatus(IMMessage message, int status) {
        if (message == null) {
            return;
        }
        // The conversation is looked up by the message's own conversation id.
        IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(message.getConversationId());
        // If that conversation is not loaded or is of another type, the message keeps its old
        // status.
        if (!(conversation instanceof IMConversationImpl)) {
            return;
        }
        if (message.isNeedFeedback()) {
            // This is the sending-pool path for messages that need feedback; all other messages go
            // through saveAndNotify.
            IMSDKMessageUtils.setStatusAndNotify(status, message, (IMConversationImpl) conversation);
        } else {
            IMSDKMessageUtils.saveAndNotify(message, (IMConversationImpl) conversation, status);
        }
    }
}
