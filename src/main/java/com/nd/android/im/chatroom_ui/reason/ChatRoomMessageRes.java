/*
 * Maps a chat-room login error or a kick reason to the id of the string resource shown to the
 * user. Both methods are static and keep no state. A null argument makes the switch throw
 * NullPointerException.
 */
package com.nd.android.im.chatroom_ui.reason;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.KickedReason;
import com.nd.android.im.chatroom_ui.view.ChatRoomLoginError;
import com.nd.app.factory.gdzyxxtd.R;

/**
 * 根据登录失败或者被踢的原因返回对应的提示信息
 */
public class ChatRoomMessageRes {

    @StringRes
    public static int getLoginFailedMessageRes(@NonNull ChatRoomLoginError loginError) {
        // Any error without its own case below falls back to this general message.
        int messageRes = R.string.chatroom_login_failed_general;

        switch (loginError) {
            // An invalid credential and a missing room both fall through to the same
            // room-not-found message.
            case ERROR_LOGIN_CDT_INVALID:
            case ERROR_LOGIN_ROOM_NOT_EXIST:
                messageRes = R.string.chatroom_login_failed_room_not_found;
                break;

            case ERROR_LOGIN_EXCEED_MEMBER_LIMIT:
                messageRes = R.string.chatroom_login_failed_exceed_member_limit;
                break;

            // A network error maps explicitly to the same general message as the default.
            case ERROR_LOGIN_NETWORK_INVALID:
                messageRes = R.string.chatroom_login_failed_general;
                break;

            case ERROR_LOGIN_IN_CHAT_LIST:
                messageRes = R.string.chatroom_login_failed_in_black_list;
                break;

            case ERROR_LOGIN_NOT_CONV_MEMBER:
                messageRes = R.string.chatroom_login_failed_not_conv_member;
                break;

            case ERROR_LOGIN_TIME_OUT:
                messageRes = R.string.chatroom_login_failed_time_out;
                break;
        }

        return messageRes;
    }

    @StringRes
    public static int getKickedMessageRes(@NonNull KickedReason reason) {
        // -1 is not a valid resource id. It is returned for any reason other than the three below,
        // so callers need to check it before resolving a string.
        int messageRes = -1;

        switch (reason) {
            case BY_USER:
                messageRes = R.string.chatroom_room_kicked_you;
                break;

            case BY_SERVER:
                messageRes = R.string.chatroom_room_kicked_self;
                break;

            case BY_CLOSE_ROOM:
                messageRes = R.string.chatroom_room_kicked_destory;
                break;
        }

        return messageRes;
    }
}
