package com.nd.android.coresdk.message.messageReceiver;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Files received messages of one kind of conversation into their conversation (found through
 * the service loader).
 */
public interface IMessageReceiver {

    /** The conversation type (EntityGroupType value) of the messages it files. */
    int getConversationType();

    /** Whether it files this message. */
    boolean isValid(IMMessage message);

    /**
     * Called only after getConversationType matched and isValid returned true.
     */
    void onReceiveMessage(IMMessage message);
}
