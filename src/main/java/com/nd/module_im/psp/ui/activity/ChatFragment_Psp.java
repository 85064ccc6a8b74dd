package com.nd.module_im.psp.ui.activity;

/**
 * The kind of chat of an official account: the chat page opened with it
 * ({@link com.nd.module_im.common.utils.ActivityUtil#getChatIntent}) talks to the account's
 * conversation.
 */
public final class ChatFragment_Psp {

    /**
     * Not instantiable; the class object alone names this kind of chat.
     */
    private ChatFragment_Psp() {
    }
}
