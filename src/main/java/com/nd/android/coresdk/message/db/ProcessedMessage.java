package com.nd.android.coresdk.message.db;

/**
 * A message indexed a short while ago, to skip indexing it again; two are equal when their local
 * message ids are.
 */
class ProcessedMessage {
    String localMsgId;
    long time;

    @Override
    public boolean equals(Object o) {
        // The time does not count. An entry with a null id equals nothing, itself included, so it
        // never causes a skip.
        return o instanceof ProcessedMessage && localMsgId != null && localMsgId.equals(((ProcessedMessage) o).localMsgId);
    }

    @Override
    public int hashCode() {
        return localMsgId == null ? 0 : localMsgId.hashCode();
    }
}
