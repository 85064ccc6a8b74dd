package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * A chat message as the IM modules above the core see it. Messages order by time, then by
 * server id (oldest first).
 */
public interface ISDPMessage extends Comparable<ISDPMessage> {

    /** Local id of the message, unique on this device. */
    String getLocalMsgID();

    /**
     * Id of the conversation the message is filed under.
     */
    String getConversationId();

    /** Server id of the message in its conversation; 0 while not sent. */
    long getMsgId();

    /**
     * Ordering uses this first; equal times fall back to getMsgId, so an unsent message (id 0)
     * sorts before sent ones of the same time.
     */
    long getTime();

    /** Uri of the sender. */
    String getSender();

    /** MIME-like content type of the body. */
    String getContentType();

    /** Id shared by a message and the later messages that replace it, or null. */
    String getReplaceId();

    /** The encoded body. */
    String getRawMessage();

    /** The value of a local extension, or null. */
    String getExtraValue(String key);

    /**
     * Adds or replaces a local extension; with saveNow the stored message is updated at once,
     * otherwise with its next save.
     */
    void addExtValue(String key, String value, boolean saveNow);

    /** A burn-after-reading message. */
    boolean isBurn();

    /** Kind of conversation the message belongs to. */
    EntityGroupType getEntityGroupType();
}
