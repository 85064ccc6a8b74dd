package com.nd.android.coresdk.message.search.history;

/**
 * A search hit: the conversation, its last matching message and how many of its messages match.
 */
public class SoughtMessage {

    private String conversationId;
    /**
     * The local id of the last matching message, the one that lastTime belongs to.
     */
    private String localMsgId;
    private int matchCount;
    /**
     * The time of that last matching message, which orders hits by recency.
     */
    private long lastTime;
    private boolean fromServer;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getLocalMsgId() {
        return localMsgId;
    }

    public void setLocalMsgId(String localMsgId) {
        this.localMsgId = localMsgId;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /** Whether the hit came from the server's search rather than the local index. */
    public boolean isFromServer() {
        return fromServer;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }
}
