package com.nd.module_im.im.viewmodel.topLevel;

import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * A conversation pinned to the top ranks above every conversation that is not, the one pinned
 * last first: its pin time (milliseconds) raised above any message time the IM gives (seconds in
 * the upper 32 bits); 0 for a conversation not pinned.
 */
public class PrimarySortValue implements ISortValue {
    /** Room below Long.MAX_VALUE for pin times in milliseconds (up to 2^42, past the year 2100). */
    private static final long PINNED = Long.MAX_VALUE - (1L << 42);

    @Override
    public long getValue(IConversation conversation) {
        long topTime = ConversationUtils.getTopTime(conversation);
        return topTime > 0 ? PINNED + topTime : 0;
    }
}
