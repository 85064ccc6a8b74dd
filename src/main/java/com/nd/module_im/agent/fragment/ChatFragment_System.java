package com.nd.module_im.agent.fragment;

/**
 * The kind of chat of the app's own assistant (an APP_AGENT conversation): the chat page opened
 * with it ({@link com.nd.module_im.common.utils.ActivityUtil#getChatIntent}) talks to the
 * assistant's conversation.
 */
public final class ChatFragment_System {

    /**
     * Names a chat kind only and is never instantiated.
     */
    private ChatFragment_System() {
    }
}
