package com.nd.module_im.viewInterface.chat.chatListItem;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Hears the messages checked and unchecked while several are picked.
 */
public interface MultiCheckCallback {

    void openMultiCheck();

    /**
     * Carries the message of the row whose check changed.
     */
    void check(ISDPMessage checkedMessage);

    void unCheck(ISDPMessage unCheckedMessage);
}
