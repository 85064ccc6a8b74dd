package com.nd.android.coresdk.conversation.interfaces;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;

/**
 * Says which conversation the modules above get over the core's conversations of one type
 * (entity group type value); the creators are found through the service loader, and the
 * conversation transfer makes each conversation of that type with its class.
 */
public interface IConversationCreator {

    /**
     * Must match getEntityGroupTypeValue() of the conversations this creator takes.
     */
    int getConversationType();

    /** A class with a constructor taking the core's conversation (IMConversationImpl). */
    Class<? extends ConversationImpl> getConversationClass();
}
