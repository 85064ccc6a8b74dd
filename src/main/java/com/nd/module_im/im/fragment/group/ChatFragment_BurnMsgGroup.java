package com.nd.module_im.im.fragment.group;

/**
 * The kind of chat of a group whose messages burn after reading: the chat page opened with it
 * ({@link com.nd.module_im.common.utils.ActivityUtil#getChatIntent}) talks to the group's
 * conversation.
 */
public final class ChatFragment_BurnMsgGroup {

    /**
     * Only marks the kind of chat; never made.
     */
    private ChatFragment_BurnMsgGroup() {
    }
}
