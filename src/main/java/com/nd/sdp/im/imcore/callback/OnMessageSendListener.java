package com.nd.sdp.im.imcore.callback;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Hears the IM server's answer to a message this client sent: taken (the message now carries the
 * server's msgId and time) or not.
 */
public interface OnMessageSendListener {

    /**
     * Called once the server has taken the message; its msgId and time are now the server's.
     */
    void onMessageSendSuccess(IMMessage message);

    /** The message was not taken; code says why (see IMCore). */
    void onMessageSendFailed(IMMessage message, int code);
}
