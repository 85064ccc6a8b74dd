package com.nd.sdp.im.imcore.message;

/**
 * A message as the IM transport received it: the encoded content (headers and body) and what
 * the server says about it.
 */
public interface IReceivedMessage {

    /** The user the message was delivered to. */
    long getOwnerUid();

    /** The encoded message: header lines, an empty line, then the body. */
    String getSendContent();

    String getSender();

    long getMsgId();

    long getTime();

    /**
     * The message's id in the owner's inbox, the id getInboxMessages pages down from; it is not
     * getMsgId.
     */
    long getInboxMsgId();

    String getConversationId();

    boolean isRead();

    int getConversationType();

    boolean isRecall();

    int getPlatformType();

    long getMsgSeq();

    /** True when the user only listens to the conversation (e.g. a big group) and is no member. */
    boolean isListen();

    int getQosFlag();

    int getFlag();
}
