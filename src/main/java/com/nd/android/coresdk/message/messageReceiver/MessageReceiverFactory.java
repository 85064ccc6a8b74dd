package com.nd.android.coresdk.message.messageReceiver;

import android.util.Log;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.List;

/**
 * Hands each received message to the receiver of its conversation type; a message no receiver
 * takes is acknowledged into the inbox, so it is not fetched again.
 */
public class MessageReceiverFactory implements SingleInstantiatable {

    private static final String TAG = "MessageReceiverFactory";

    /**
     * Loaded once per instance. When two receivers both match, the service loader's order decides
     * which one gets the message.
     */
    private final List<IMessageReceiver> mReceivers = ServiceLoaderUtils.getFromServiceLoader(IMessageReceiver.class);

    public void receiveMessage(IMMessage message) {
        for (IMessageReceiver receiver : mReceivers) {
            if (receiver.getConversationType() == message.getConversationType() && receiver.isValid(message)) {
                receiver.onReceiveMessage(message);
                // Only the first matching receiver gets the message.
                return;
            }
        }
        Log.w(TAG, "no receiver for conversation type " + message.getConversationType() + ": " + message.getLocalMsgID());
        // Without this ack, a message that no receiver takes would be neither filed nor
        // acknowledged.
        IMSDKMessageUtils.ackAndAddToInbox(message, "no receiver");
    }
}
