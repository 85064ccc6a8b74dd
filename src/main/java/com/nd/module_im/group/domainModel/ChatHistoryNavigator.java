package com.nd.module_im.group.domainModel;

import android.app.Activity;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Chooses where a conversation's history opens. This app has no conversation with a history page
 * of its own, so every history opens the default page (ChatHistoryMsgActivity).
 */
public final class ChatHistoryNavigator {

    private static final ChatHistoryNavigator INSTANCE = new ChatHistoryNavigator();

    private ChatHistoryNavigator() {
    }

    public static ChatHistoryNavigator getInstance() {
        return INSTANCE;
    }

    /** Opens the conversation's own history page, if it has one; false when it has none. */
    public boolean enterHistoryActivity(Activity activity, String contactId, String conversationId, ISDPMessage msg) {
        // Always false, so every caller falls through to the default history page.
        return false;
    }
}
