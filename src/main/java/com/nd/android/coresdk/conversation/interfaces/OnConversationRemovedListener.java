package com.nd.android.coresdk.conversation.interfaces;

/**
 * Hears that a conversation was removed (found through the service loader).
 */
public interface OnConversationRemovedListener {

    /**
     * Called after the conversation has left the cache and the database.
     */
    void onConversationRemoved(String conversationId);
}
