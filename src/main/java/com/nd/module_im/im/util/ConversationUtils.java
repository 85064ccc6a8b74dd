package com.nd.module_im.im.util;

import com.nd.module_im.search_v2.matcher.SearchEngine;

import nd.sdp.android.im.core.noDisturb.NoDisturb;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * What the IM SDK's settings say of a conversation.
 */
public final class ConversationUtils {

    private ConversationUtils() {
    }

    /** Whether the conversation is set to no-disturb; false while the IM has no such setting. */
    public static boolean isNoDisturb(String conversationId) {
        NoDisturb noDisturb = _IMManager.instance.getBusiness(NoDisturb.class);
        return noDisturb != null && noDisturb.isNoDisturb(conversationId);
    }

    /** Whether the conversation is with customer service (an agent) and set to no-disturb. */
    public static boolean isAgentAndDisturb(IConversation conversation) {
        return SearchEngine.isAgent(conversation.getChatterEntity()) && isNoDisturb(conversation.getConversationId());
    }
}
