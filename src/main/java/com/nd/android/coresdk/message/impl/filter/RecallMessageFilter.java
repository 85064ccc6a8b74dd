package com.nd.android.coresdk.message.impl.filter;

import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessageFilter;

/**
 * A message its sender recalled before this device received it (recall flag 5) is kept marked
 * recalled, and shows as recalled; a recalled copy of a message this device already keeps is not
 * kept again (the recall control marks the kept one).
 */
class RecallMessageFilter implements IMessageFilter {

    static final int FLAG_RECALLED = 5;

    @Override
    public boolean isValid(IMMessage message) {
        // Messages not flagged recalled always pass. A flagged one passes only when nothing is
        // stored at the same conversation and time; the lookup is by time, not by id.
        return message.getRecallFlag() != FLAG_RECALLED
                || MessageDbOperator.getMessageByTime(message.getConversationId(), message.getTime()) == null;
    }
}
