package com.torsavio.chatroom.core.im.constanct;

/**
 * Why entering a live chat room failed.
 */
public enum LoginChatRoomError {
    /** No such chat room. */
    CHATROOM_NOT_FOUND,
    /** The chat room belongs to another app. */
    APPID_NOT_EQUAL,
    /** The chat room is full. */
    EXCEED_MEMBER_LIMIT,
    /** The user is in the room's black list. */
    IN_BLACK_LIST,
    /** The user is not a member of the room's conversation. */
    NOT_CONV_MEMBER,
    /** The server did not answer in time. */
    TIMEOUT,
    /** Any other failure. */
    OTHER
}
