/*
 * Handles the server's answers to flag changes. On success, the new flag goes onto the message and
 * into its stored row, and then the conversation and the dispatcher are told, in that order. On
 * failure it only logs.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.imcore.callback.OnMessageFlagUpdatedListener;

/**
 * A flag the server changed is kept on the message, and its conversation and the message
 * dispatcher hear of it, with the user as the one who changed it.
 */
public class OnMessageFlagUpdatedListenerImpl implements OnMessageFlagUpdatedListener {

    private static final String TAG = "OnMessageFlagUpdated";

    @Override
    public void onMessageFlagUpdated(IMMessage message, int oldFlag, int flag) {
        if (message == null) {
            return;
        }
        // The flag must be set on the object first, because the update writes the flag column from
        // the message itself.
        message.setFlag(flag);
        MessageDbOperator.update(message, "flag");
        String operator = IMSDKGlobalVariable.getCurrentUri();
        IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(message.getConversationId());
        // A missing conversation, or one of another implementation, is skipped, but the dispatcher
        // below is still told.
        if (conversation instanceof IMConversationImpl) {
            ((IMConversationImpl) conversation).onMessageFlagUpdate(message, oldFlag, flag, operator);
        }
        MessageDispatcher.instance.onMessageFlagUpdate(message, oldFlag, flag, operator);
    }

    @Override
    public void onMessageFlagUpdateFailed(IMMessage message, int code) {
        // Nothing is rolled back or retried here; the message keeps whatever flag it had.
        Log.w(TAG, "flag update failed (" + code + "): " + (message == null ? null : message.getLocalMsgID()));
    }
}
