package com.nd.android.coresdk.common;

import com.nd.android.coresdk.message.interfaces.IMessage;

/**
 * Hears what happens to the messages and the connection of the IM core (found through the
 * service loader; the message dispatcher tells each of them).
 */
public interface ICommonObserver {

    void onMessageSend(IMessage message);

    /** The flag of a message changed from oldStatus to status; changedman: who changed it, or null. */
    void onMessageFlagChanged(IMessage message, int status, int oldStatus, String changedman);

    void onMessageReceived(IMessage message);

    /** A message was deleted; msgId is its local id (message may be null when only that is known). */
    void onMessageDeleted(IMessage message, String msgId);

    void onMessageRecalled(IMessage message);

    /** The connection status, an IMConnectionStatus value. */
    void onIMConnectionStatusChanged(int status);

    void onForceOffLine();
}
