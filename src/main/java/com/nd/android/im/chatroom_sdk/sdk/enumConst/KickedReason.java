package com.nd.android.im.chatroom_sdk.sdk.enumConst;

/**
 * Why the current user left a chat room. The chat room UI names the first three, the live
 * module's chat room the last three.
 */
public enum KickedReason {
    /** Removed by a room manager. */
    BY_USER,
    /** Removed by the server, e.g. the same account entered from another device. */
    BY_SERVER,
    /** The room was closed. */
    BY_CLOSE_ROOM,
    /** Removed by a room manager. */
    BE_KICKED,
    /** The user left the room. */
    SELF_QUIT,
    /** The room was destroyed. */
    DESTROY
}
