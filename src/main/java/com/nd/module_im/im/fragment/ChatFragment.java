package com.nd.module_im.im.fragment;

/**
 * The kind of an ordinary chat with a user or a group: the chat page
 * ({@link com.nd.module_im.im.activity.ChatActivity}) shows it.
 */
public final class ChatFragment {

    /**
     * Holds only the nested type; never made.
     */
    private ChatFragment() {
    }

    /**
     * The tip that leads to the messages that mention the user.
     */
    public interface TipOperator {
    }
}
