package com.nd.sdp.im.imcore.services;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Message requests the IM core sends to the IM server.
 */
public interface CoreMessageService {

    /** Tells the server the message (and the earlier ones of its conversation) has been read. */
    void markMessageRead(IMMessage message);
}
