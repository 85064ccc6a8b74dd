/*
 * Each callback converts the received messages with castMessage, tagging them with an origin
 * number, and drops any that fail to convert. Pushed, missed and fetched messages are packed and
 * queued to the consumer of their origin. Query results are gathered into one result with id and
 * time bounds and then published. Missed and fetched pages also move the missed-message fetch: the
 * first sets where it starts, and later pages set where it goes on.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import com.nd.android.coresdk.business.cloudMessage.CloudMessage;
import com.nd.android.coresdk.business.cloudMessage.CloudMessagePublishSubject;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.consumer.MessagePackage;
import com.nd.android.coresdk.message.consumer.MessagePackageOnline;
import com.nd.android.coresdk.message.consumer.MessageProcessorFactory;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteManager;
import com.nd.sdp.im.imcore.callback.OnMessageReceivedListener;
import com.nd.sdp.im.imcore.message.IReceivedMessage;

import java.util.Collections;
import java.util.List;

/**
 * Hands what the transport receives to the IM core: pushed messages to the online queue (origin
 * 1), missed ones to the offline queue (origin 2) and the start of the missed-message fetch,
 * fetched pages to the complete queue (origin 3) and the fetch's next step, history answers to
 * whoever asked. Big conversations are heard by their own listener.
 */
public class OnMessageReceivedListenerImpl implements OnMessageReceivedListener {

    @Override
    public void onQueryMessagesReceived(List<IReceivedMessage> messages, String conversationId) {
        CloudMessage.QueryHistoryResult result = new CloudMessage.QueryHistoryResult();
        result.conversationId = conversationId;
        // Both bounds start at the largest value so the first converted message sets them; for
        // example, ids 42 and 40 give minMsgId 40.
        result.minMsgId = Long.MAX_VALUE;
        result.minTime = Long.MAX_VALUE;
        for (IReceivedMessage received : messages) {
            IMMessage message = IMSDKMessageUtils.castMessage(received, 3);
            if (message == null) {
                continue;
            }
            result.messages.add(message);
            result.maxMsgId = Math.max(result.maxMsgId, received.getMsgId());
            result.minMsgId = Math.min(result.minMsgId, received.getMsgId());
            result.minTime = Math.min(result.minTime, received.getTime());
        }
        // With nothing converted, the bounds would still be Long.MAX_VALUE, so they are reported
        // as 0.
        if (result.messages.isEmpty()) {
            result.minMsgId = 0;
            result.minTime = 0;
        }
        CloudMessagePublishSubject.INSTANCE.onQueryResult(result);
    }

    @Override
    public void onBigConvOnlineMessageReceived(String conversationId, int conversationType, List<IReceivedMessage> messages) {
    }

    @Override
    public void onBigConvOfflineMessagesReceived(String conversationId, int conversationType, List<IReceivedMessage> messages, long readCursor) {
    }

    @Override
    public void onOfflineMessagesReceived(List<IReceivedMessage> messages, long maxInboxId) {
        // The messages are queued first; then the start of the fetch is set to the highest inbox
        // id the server reported.
        put(messages, 2, new MessagePackage("offline"));
        MessageCompleteManager.INSTANCE.setStartInboxId(maxInboxId);
    }

    @Override
    public void onOnlineMessageReceived(IReceivedMessage message) {
        if (message != null) {
            put(Collections.singletonList(message), 1, new MessagePackageOnline("online"));
        }
    }

    /** A page of missed messages: handled, then the fetch goes on below its lowest inbox id. */
    @Override
    public void onCompleteMessagesReceived(List<IReceivedMessage> messages) {
        put(messages, 3, new MessagePackage("complete"));
        // Scans the raw list, so a message that castMessage dropped can still be the lowest; for
        // example, inbox ids 90, 85 and 88 give 85 and that message's time.
        IReceivedMessage lowest = null;
        for (IReceivedMessage message : messages) {
            if (lowest == null || message.getInboxMsgId() < lowest.getInboxMsgId()) {
                lowest = message;
            }
        }
        if (lowest == null) {
            // An empty page has no lowest message, so Long.MAX_VALUE and time 0 are passed
            // instead.
            MessageCompleteManager.INSTANCE.continueCompleteMessages(Long.MAX_VALUE, 0);
        } else {
            MessageCompleteManager.INSTANCE.continueCompleteMessages(lowest.getInboxMsgId(), lowest.getTime());
        }
    }

    /**
     * The package goes to the origin's consumer even when no message converted.
     */
    private static void put(List<IReceivedMessage> messages, int origin, MessagePackage messagePackage) {
        for (IReceivedMessage received : messages) {
            IMMessage message = IMSDKMessageUtils.castMessage(received, origin);
            if (message != null) {
                messagePackage.addMessage(message);
            }
        }
        MessageProcessorFactory.getInstance().getConsumer(origin).put(messagePackage);
    }
}
