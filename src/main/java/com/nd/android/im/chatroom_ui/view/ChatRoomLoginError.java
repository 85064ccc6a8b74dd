/*
 * Lists the causes a chat room entry can fail with; ERROR_LOGIN_UNKNOWN is the last.
 */
package com.nd.android.im.chatroom_ui.view;

/**
 * Why entering a chat room failed.
 */
public enum ChatRoomLoginError {
    ERROR_LOGIN_CDT_INVALID,
    ERROR_LOGIN_ROOM_NOT_EXIST,
    ERROR_LOGIN_EXCEED_MEMBER_LIMIT,
    ERROR_LOGIN_NETWORK_INVALID,
    ERROR_LOGIN_IN_CHAT_LIST,
    ERROR_LOGIN_NOT_CONV_MEMBER,
    ERROR_LOGIN_TIME_OUT,
    ERROR_LOGIN_UNKNOWN
}
