/*
 * Handles the server's answers to recall requests. On success, the message is changed in memory,
 * in its stored row and in the search index before the conversation and the dispatcher hear of it.
 * A failure is only logged.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import android.util.Log;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.db.MessageSearchDb;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.imcore.callback.OnMessageRecallListener;

/**
 * A message the server recalled is marked recalled (flag 5) and kept so, leaves the search index,
 * and its conversation and the message dispatcher hear of it.
 */
public class OnMessageRecallListenerImpl implements OnMessageRecallListener {

    private static final String TAG = "OnMessageRecall";

    @Override
    public void onMessageRecallSuccess(IMMessage message) {
        if (message == null) {
            return;
        }
        // Set before the update, because the update writes the recall_flag column from the object.
        message.setRecallFlag(5);
        MessageDbOperator.update(message, "recall_flag");
        // Removed by local id, so searches no longer return the recalled content.
        MessageSearchDb.delete(message.getLocalMsgID());
        IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(message.getConversationId());
        // A null conversation, or one of another type, skips only this step; the dispatcher is
        // still told.
        if (conversation instanceof IMConversationImpl) {
            ((IMConversationImpl) conversation).onMessageRecalled(message);
        }
        MessageDispatcher.instance.onMessageRecalled(message);
    }

    @Override
    public void onMessageRecallFailed(IMMessage message, int code) {
        Log.w(TAG, "recall failed (" + code + "): " + (message == null ? null : message.getLocalMsgID()));
    }
}
