package com.nd.android.coresdk.business.cloudMessage;

import com.nd.android.coresdk.message.interfaces.IMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages kept by the IM server for a conversation (its history).
 */
public final class CloudMessage {

    /**
     * Only holds the query result type; it is never instantiated.
     */
    private CloudMessage() {
    }

    /**
     * An answer to a history query: the conversation, the messages, their lowest and highest
     * msgId and the lowest time (maxMsgId -1: the server has no more).
     */
    public static class QueryHistoryResult {
        public String conversationId;
        /**
         * Stays -1 unless the answer sets it, and -1 means the server has no more history.
         */
        public long maxMsgId = -1;
        public long minMsgId;
        public long minTime;
        public List<IMessage> messages = new ArrayList<>();
    }
}
