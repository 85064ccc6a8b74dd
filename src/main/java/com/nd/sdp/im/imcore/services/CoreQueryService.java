package com.nd.sdp.im.imcore.services;

import java.util.List;

/**
 * Queries the IM core sends to the IM server; answers come back through the core's listeners.
 */
public interface CoreQueryService {

    /** Asks for the read cursors of these conversations. */
    void getConvReadCursorBatch(List<String> conversationIds);

    /**
     * Asks for count history messages of the conversation before the message with this id;
     * origin tags the request so the answer reaches whoever asked.
     */
    void getConvHistoryMessage(String conversationId, long msgId, int count, int origin);

    /**
     * Asks for count messages of the user's inbox, from this inbox id down; the answer comes back
     * through the core's listeners.
     */
    void getInboxMessages(long inboxId, int count);

    /**
     * Asks whether this client's last connection ended without being closed (the app was killed
     * while connected); the OnDetectBeKilledListeners hear the answer.
     */
    void detectBeKilled();
}
