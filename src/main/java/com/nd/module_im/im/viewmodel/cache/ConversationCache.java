package com.nd.module_im.im.viewmodel.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Conversations kept for the recent list besides the IM SDK's own list (e.g. ones opened that have
 * no message yet).
 */
public final class ConversationCache {

    private static final ConversationCache INSTANCE = new ConversationCache();

    private final List<IConversation> mConversations = new CopyOnWriteArrayList<>();

    private ConversationCache() {
    }

    public static ConversationCache getInstance() {
        return INSTANCE;
    }

    public void add(IConversation conversation) {
        if (!mConversations.contains(conversation)) {
            mConversations.add(conversation);
        }
    }

    public List<IConversation> getConversations() {
        return new ArrayList<>(mConversations);
    }
}
