package com.nd.sdp.im.imcore.services;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Message requests the IM core sends to the IM server.
 */
public interface CoreMessageService {

    /** Tells the server the message (and the earlier ones of its conversation) has been read. */
    void markMessageRead(IMMessage message);

    /** Sends the message (header and body as sent) to its conversation; the server gives it msgId and time. */
    void sendMessage(IMMessage message);

    /** Tells the server the message was received, so it is not delivered again. */
    void ackMessage(IMMessage message);

    /**
     * Asks the server to recall this message the user sent; the conversation's other members get
     * a recall control, and the OnMessageRecallListeners hear the answer.
     */
    void recallMessage(IMMessage message);

    /**
     * Asks the server to change the flag of this message; the conversation's other members get a
     * flag control, and the OnMessageFlagUpdatedListeners hear the answer.
     */
    void updateMessageFlag(IMMessage message, int flag);
}
