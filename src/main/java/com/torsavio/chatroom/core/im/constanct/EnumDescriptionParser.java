/*
 * Maps chat-room login errors and kick reasons to Android string resource ids, so callers can show
 * a localised message for each outcome.
 */
package com.torsavio.chatroom.core.im.constanct;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.KickedReason;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

public class EnumDescriptionParser {

    public EnumDescriptionParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @StringRes
    public static int getErrorContentResBy(
            @NonNull LoginChatRoomError errorType) {
        // The general-failure string is the fallback: any error value without its own case below
        // keeps this id.
        int contentRid = R.string.smart_chat_room_login_failed_general;

        switch (errorType) {
            // A missing room and an app id mismatch both show the same room-not-found text.
            case CHATROOM_NOT_FOUND:
            case APPID_NOT_EQUAL:
                contentRid = R.string.smart_chat_room_login_failed_room_not_found;
                break;
            case EXCEED_MEMBER_LIMIT:
                contentRid = R.string.smart_chat_room_login_failed_exceed_member_limit;
                break;

            case IN_BLACK_LIST:
                contentRid = R.string.smart_chat_room_login_failed_in_black_list;
                break;

            case NOT_CONV_MEMBER:
                contentRid = R.string.smart_chat_room_login_failed_not_conv_member;
                break;

            case TIMEOUT:
                contentRid = R.string.smart_chat_room_login_failed_time_out;
                break;

            default:
                break;
        }

        return contentRid;
    }

    /**
     * Returns an id for BE_KICKED, SELF_QUIT and DESTROY only. Any other reason yields -1, which
     * is not a string resource, so a caller has to test for it before resolving the id.
     */
    @StringRes
    public static int getKickedReasonResBy(@NonNull KickedReason reason) {
        switch (reason) {
            case BE_KICKED:
                return R.string.smart_chat_room_kicked_you;

            case SELF_QUIT:
                return R.string.smart_chat_room_kicked_self;

            case DESTROY:
                return R.string.smart_chat_room_kicked_destory;

            default:
                return -1;
        }
    }
}
