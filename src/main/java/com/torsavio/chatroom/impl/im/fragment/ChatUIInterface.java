package com.torsavio.chatroom.impl.im.fragment;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * What a chat-room fragment tells the play screen it is shown in: the room could not be entered,
 * the user sent a message, a message came in, the room was entered.
 */
public interface ChatUIInterface {

    /**
     * SmartLiveChatFragment calls this when the room cannot be created and when its received
     * stream fails.
     */
    void onChatError();

    void onMessageSend(ISDPMessage message);

    void onMessageReceived(ISDPMessage message);

    /**
     * Called right after subscribing, without waiting for any server answer.
     */
    void onLoginSuccess();
}
