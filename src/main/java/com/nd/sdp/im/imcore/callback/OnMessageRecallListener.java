package com.nd.sdp.im.imcore.callback;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Hears the IM server's answer to the recall of a message this client sent: recalled (the
 * conversation's other members get a recall control) or not.
 */
public interface OnMessageRecallListener {

    /**
     * Called once the server has accepted the recall.
     */
    void onMessageRecallSuccess(IMMessage message);

    /** The message was not recalled; code says why (see IMCore). */
    void onMessageRecallFailed(IMMessage message, int code);
}
