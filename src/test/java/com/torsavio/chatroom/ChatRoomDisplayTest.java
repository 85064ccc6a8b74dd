/*
 * Checks how EnumDescriptionParser maps login errors and kick reasons to string resources. It also
 * parses a reward message body with JackJsonParser, including an icon field that holds JSON as a
 * string and needs a second parse.
 */
package com.torsavio.chatroom;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.KickedReason;
import com.nd.app.factory.gdzyxxtd.R;
import com.torsavio.chatroom.core.im.bean.LiveNewRewardMessageGiftIcon;
import com.torsavio.chatroom.core.im.bean.LiveNewRewardMsgBody;
import com.torsavio.chatroom.core.im.constanct.EnumDescriptionParser;
import com.torsavio.chatroom.core.im.constanct.LoginChatRoomError;
import com.torsavio.smartbaseutils.utils.JackJsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** What the live chat room shows for login failures, kicks and a reward message. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomDisplayTest {

    @Test
    public void failuresAndKicksHaveTheirMessages() {
        // APPID_NOT_EQUAL is shown with the room-not-found message, not with a message of its own.
        assertEquals(R.string.smart_chat_room_login_failed_room_not_found,
                EnumDescriptionParser.getErrorContentResBy(LoginChatRoomError.APPID_NOT_EQUAL));
        assertEquals(R.string.smart_chat_room_login_failed_exceed_member_limit,
                EnumDescriptionParser.getErrorContentResBy(LoginChatRoomError.EXCEED_MEMBER_LIMIT));
        // OTHER falls back to the general login-failure message.
        assertEquals(R.string.smart_chat_room_login_failed_general,
                EnumDescriptionParser.getErrorContentResBy(LoginChatRoomError.OTHER));
        assertEquals(R.string.smart_chat_room_kicked_you, EnumDescriptionParser.getKickedReasonResBy(KickedReason.BE_KICKED));
        // a reason the live room does not name has no message
        assertEquals(-1, EnumDescriptionParser.getKickedReasonResBy(KickedReason.BY_SERVER));
    }

    @Test
    public void aRewardMessageNamesItsGiftAndIcon() {
        JackJsonParser parser = new JackJsonParser();
        // The property names follow the bean's getters, such as item_name and new_price; new_price
        // 2 is read back as the double 2.0.
        LiveNewRewardMsgBody body = parser.parseObject("{\"quantity\":3,\"bid\":19,\"double_hit\":0,\"total_price\":6,"
                + "\"item\":{\"item_id\":1,\"item_name\":\"rose\",\"new_price\":2,\"icon\":\"{\\\"thumbnail\\\":\\\"d1\\\"}\"}}",
                LiveNewRewardMsgBody.class);
        assertEquals("rose", body.getItem().getItem_name());
        assertEquals(2.0, body.getItem().getNew_price(), 0.001);
        // The icon is a JSON document stored as a string, so it takes its own parse into
        // LiveNewRewardMessageGiftIcon.
        assertEquals("d1", parser.parseObject(body.getItem().getIcon(), LiveNewRewardMessageGiftIcon.class).getThumbnail());
        // Text that is not JSON gives null instead of an exception.
        assertEquals(null, parser.parseObject("not json", LiveNewRewardMsgBody.class));
    }
}
