package com.nd.sdp.im.imcore.callback;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Hears the IM server's answer to a change of a message's flag this client asked for: changed
 * from oldFlag to flag (the conversation's other members get a flag control) or not.
 */
public interface OnMessageFlagUpdatedListener {

    /**
     * The server changed the flag; oldFlag is the value before, flag the value it now holds.
     */
    void onMessageFlagUpdated(IMMessage message, int oldFlag, int flag);

    /** The flag was not changed; code says why (see IMCore). */
    void onMessageFlagUpdateFailed(IMMessage message, int code);
}
