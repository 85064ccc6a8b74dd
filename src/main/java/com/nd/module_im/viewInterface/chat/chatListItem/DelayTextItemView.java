package com.nd.module_im.viewInterface.chat.chatListItem;

/**
 * A chat row that can say its message came in late.
 */
public interface DelayTextItemView {

    /**
     * Turns the late-message text on; this interface offers no way to turn it off.
     */
    void enableDelayText();
}
