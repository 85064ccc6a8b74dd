package com.nd.android.im.extend.im.recent_contact;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * A component's addition to the recent conversation list (found by the service loader): the rows it
 * adds, given the IM SDK's conversations.
 */
public interface IRecentConversationListProcessorService_Ext {

    /**
     * Given all of the SDK's conversations; answers only the rows this component adds.
     */
    List<IRecentConversation_Ext> process(List<IConversation> conversations);
}
