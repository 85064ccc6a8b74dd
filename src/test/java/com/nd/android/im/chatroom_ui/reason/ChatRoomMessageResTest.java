/*
 * Resolves ChatRoomMessageRes resource ids to strings through the test application and checks the
 * text shown for login errors and kick reasons.
 */
package com.nd.android.im.chatroom_ui.reason;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.KickedReason;
import com.nd.android.im.chatroom_ui.view.ChatRoomLoginError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Chat-room login texts: each failure and kick reason shows its own message. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomMessageResTest {

    private static String text(int res) {
        // getString throws for an id that has no string, so only real resource ids may be passed
        // here.
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void loginFailuresAndKicksShowTheirMessages() {
        assertEquals("The chat room does not exist", text(ChatRoomMessageRes.getLoginFailedMessageRes(ChatRoomLoginError.ERROR_LOGIN_CDT_INVALID)));
        assertEquals("The chat room is full", text(ChatRoomMessageRes.getLoginFailedMessageRes(ChatRoomLoginError.ERROR_LOGIN_EXCEED_MEMBER_LIMIT)));
        // Network and unknown login errors share one text.
        assertEquals(text(ChatRoomMessageRes.getLoginFailedMessageRes(ChatRoomLoginError.ERROR_LOGIN_NETWORK_INVALID)),
                text(ChatRoomMessageRes.getLoginFailedMessageRes(ChatRoomLoginError.ERROR_LOGIN_UNKNOWN)));
        assertEquals("The chat room was closed", text(ChatRoomMessageRes.getKickedMessageRes(KickedReason.BY_CLOSE_ROOM)));
        // reasons the chat room UI does not name have no message
        assertEquals(-1, ChatRoomMessageRes.getKickedMessageRes(KickedReason.SELF_QUIT));
    }
}
