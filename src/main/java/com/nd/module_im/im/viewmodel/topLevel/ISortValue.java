package com.nd.module_im.im.viewmodel.topLevel;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * One measure a conversation is ranked by among the others: the higher, the nearer the top.
 */
public interface ISortValue {

    long getValue(IConversation conversation);
}
