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
}
