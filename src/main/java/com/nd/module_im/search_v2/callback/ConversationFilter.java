package com.nd.module_im.search_v2.callback;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Picks the conversations a search keeps.
 */
public interface ConversationFilter {

    /** @return true to keep the conversation */
    boolean isFilter(IConversation conversation);
}
