package com.nd.android.coresdk.conversation.interfaces;

/**
 * A conversation of the IM core, as the parts around the core see it (message interceptors,
 * conversation wrappers); its members join as those parts do.
 */
public interface IIMConversation {

    /**
     * The conversation manager keys its kept conversations by this id.
     */
    String getConversationId();

    /** The user or group the conversation is with. */
    String getChatterURI();

    /** Its kind (EntityGroupType value). */
    int getEntityGroupTypeValue();
}
