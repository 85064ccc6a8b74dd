package com.nd.android.coresdk.transportLayer.request;

import com.nd.sdp.im.imcore.IMCore;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Acks received messages to the IM server, so they are not delivered again.
 */
public enum IMAckPoster {
    INSTANCE;

    public void ackMessage(IMMessage message) {
        // A null message sends no ack and raises nothing.
        if (message != null) {
            IMCore.instance.getMessageService().ackMessage(message);
        }
    }
}
