package com.nd.android.coresdk.message.messageReceiver;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * The query that finds a received message already kept (same server msgId and time), so that it
 * is not filed twice; its values are numbers only.
 */
final class AbandonConditionBuilder {

    private AbandonConditionBuilder() {
    }

    /** The query, or null for a message without a server msgId. */
    static String getAbandonString(IMMessage message) {
        // A message whose msgId is 0 or below gets no query, so it is never matched against kept
        // messages.
        if (message == null || message.getMsgId() <= 0) {
            return null;
        }
        // Both values are numbers and are written without quotes. For example, msgId 42 and time
        // 1700 give "... WHERE msgId = 42 AND time = 1700".
        return "SELECT localMsgId FROM messages WHERE msgId = " + message.getMsgId()
                + " AND time = " + message.getTime();
    }
}
