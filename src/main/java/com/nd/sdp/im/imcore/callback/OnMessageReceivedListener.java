package com.nd.sdp.im.imcore.callback;

import com.nd.sdp.im.imcore.message.IReceivedMessage;

import java.util.List;

/**
 * Hears the messages the IM transport receives: pushed while connected (big conversations
 * apart), the account's missed messages at login (offline, with the highest inbox id) and the
 * pages asked for to fill gaps (complete), a conversation's history asked for (query), and the
 * online and offline messages of big conversations; found through the service loader.
 */
public interface OnMessageReceivedListener {

    void onQueryMessagesReceived(List<IReceivedMessage> messages, String conversationId);

    void onBigConvOnlineMessageReceived(String conversationId, int conversationType, List<IReceivedMessage> messages);

    /**
     * readCursor: how far the account has read this big conversation, the highest msgId read.
     */
    void onBigConvOfflineMessagesReceived(String conversationId, int conversationType, List<IReceivedMessage> messages, long readCursor);

    /**
     * maxInboxId: the highest inbox id among the messages missed while offline.
     */
    void onOfflineMessagesReceived(List<IReceivedMessage> messages, long maxInboxId);

    /**
     * One message pushed while connected; big conversations come through
     * onBigConvOnlineMessageReceived instead.
     */
    void onOnlineMessageReceived(IReceivedMessage message);

    void onCompleteMessagesReceived(List<IReceivedMessage> messages);
}
