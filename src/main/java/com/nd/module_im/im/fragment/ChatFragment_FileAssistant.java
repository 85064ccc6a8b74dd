package com.nd.module_im.im.fragment;

/**
 * The kind of chat of the file assistant: the chat page opened with it
 * ({@link com.nd.module_im.common.utils.ActivityUtil#getChatIntent}) talks to the assistant's
 * conversation (281474976720003).
 */
public final class ChatFragment_FileAssistant {

    /**
     * Only marks the kind of chat; never made.
     */
    private ChatFragment_FileAssistant() {
    }
}
