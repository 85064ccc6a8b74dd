package com.nd.module_im.im.viewmodel;

import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Makes the rows of the recent conversation list from the IM SDK's conversations.
 */
public final class RecentConversationFactory {

    /**
     * The factory holds no state, so one instance serves every list.
     */
    private static final RecentConversationFactory INSTANCE = new RecentConversationFactory();

    private RecentConversationFactory() {
    }

    public static RecentConversationFactory getInstance() {
        return INSTANCE;
    }

    public IRecentConversation create(IConversation conversation) throws CreateRecentConversationException {
        return create(conversation, null);
    }

    /**
     * @param received the latest message come in, when the conversation does not have it saved yet
     */
    public IRecentConversation create(IConversation conversation, ISDPMessage received) throws CreateRecentConversationException {
        // Rows are keyed by conversation id (equals, hashCode, the received messages), so a
        // conversation without an id is refused.
        if (conversation == null || TextUtils.isEmpty(conversation.getConversationId())) {
            throw new CreateRecentConversationException("a conversation without an id: " + conversation);
        }
        return new RecentConversation(conversation, received);
    }

    /** The subscribed official accounts' conversations in one row. */
    public IRecentConversation createSubPspGroup(IConversation last, List<String> conversationIds) {
        // Folded rows skip the id check. The ids list is kept by the row as it is passed, and a
        // later change to it changes the row's equality.
        return new FoldedRecentConversation(R.string.im_chat_recent_sub_psp, last, conversationIds);
    }

    /** The muted enterprise accounts' conversations in one row. */
    public IRecentConversation createEntPspGroup(IConversation last, List<String> conversationIds) {
        return new FoldedRecentConversation(R.string.im_chat_recent_ent_psp, last, conversationIds);
    }

    /** The muted customer service conversations in one row. */
    public IRecentConversation createAgentGroup(IConversation last, List<String> conversationIds) {
        return new FoldedRecentConversation(R.string.im_chat_recent_agent, last, conversationIds);
    }

    /** The department groups' conversations in one row. */
    public IRecentConversation createCommunityGroup(IConversation last, List<String> conversationIds) {
        return new FoldedRecentConversation(R.string.im_chat_recent_community, last, conversationIds);
    }

    /** A conversation that can't be a row. */
    public static class CreateRecentConversationException extends Exception {
        public CreateRecentConversationException(String message) {
            super(message);
        }
    }
}
