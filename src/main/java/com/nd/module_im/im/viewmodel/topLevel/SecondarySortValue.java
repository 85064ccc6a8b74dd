package com.nd.module_im.im.viewmodel.topLevel;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Conversations not pinned rank by their latest message, the newest first.
 */
public class SecondarySortValue implements ISortValue {

    @Override
    public long getValue(IConversation conversation) {
        return conversation.getLastMsgTime();
    }
}
