/*
 * Feeds a text message and six custom commands through CustomMessageFactory, collecting each one's
 * custom type and translated text into one string that is printed and compared whole.
 * CustomMessage wraps raw JSON in an IMMessage so the factory receives it as the SDK would deliver
 * it. Further checks cover translation with the last argument true, the VIP sender lookup and a
 * REWARD with no message body.
 */
package com.torsavio.chatroom;

import android.content.Context;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.torsavio.chatroom.core.im.msgtype.CustomMessageFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import static org.junit.Assert.assertEquals;

/** What the chat room shows for its messages: text, rewards, gifts, VIP danmaku and the anchor's network. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest extends AnnSignedIn {

    /** A chat-room custom message as the IM SDK hands it on. */
    public static class CustomMessage extends SDPMessageImpl implements ICustomMessage {
        public CustomMessage(String json) {
            // The JSON is set as the raw message of a fresh IMMessage, which the superclass then
            // wraps.
            super(raw(json));
        }

        private static IMMessage raw(String json) {
            IMMessage message = new IMMessage();
            message.setRawMessage(json);
            return message;
        }
    }

    @Test
    public void eachMessageIsShownAsItsCommandSays() {
        Context context = RuntimeEnvironment.getApplication();
        CustomMessageFactory factory = new CustomMessageFactory(context);
        ISDPMessage text = new TextMessageImpl(new IMMessage(new TextMessageBody("hello\nall")));
        ISDPMessage reward = new CustomMessage("{\"cmd\":\"REWARD\",\"message\":{\"sender\":\"" + mAnn
                + "\",\"type\":\"GIFT\",\"amount\":3}}");
        ISDPMessage coins = new CustomMessage("{\"cmd\":\"REWARD\",\"message\":{\"sender\":\"" + mAnn + "\",\"amount\":50}}");
        ISDPMessage gift = new CustomMessage("{\"cmd\":\"ENTERTAINMENT_REWARD\",\"message\":{\"sender\":\"" + mAnn
                + "\",\"quantity\":2,\"item\":{\"item_name\":\"rose\"}}}");
        ISDPMessage vip = new CustomMessage("{\"cmd\":\"LIVE_VIP_BARRAGE\",\"message\":{\"user_id\":\"" + mAnn
                + "\",\"msg\":\"hi\",\"vip_level\":2}}");
        ISDPMessage network = new CustomMessage("{\"cmd\":\"LIVE_ANCHOR_NETWORK_STATUS\"}");
        ISDPMessage unknown = new CustomMessage("{\"cmd\":\"NO_SUCH\"}");

        StringBuilder shown = new StringBuilder();
        for (ISDPMessage message : new ISDPMessage[]{text, reward, coins, gift, vip, network, unknown}) {
            // Type and trimmed text are joined by a space and each entry ends with '|'; an unknown
            // command gives type -1 and empty text, so its entry is "-1 |".
            shown.append(factory.getCustomType(message)).append(' ')
                    .append(factory.translate(context, message, 0, false).toString().trim()).append('|');
        }
        System.out.println("chat messages try: " + shown);
        // The newline in the text message comes back as a NUL character (\0); the REWARD with type
        // GIFT counts gifts, and the one without a type counts coins.
        assertEquals("0 hello\0all|1 Ann gave 3 gifts|1 Ann gave 50 coins|3 Ann sent 2 x rose|4 Ann: hi|"
                + "2 The anchor's network is unstable|-1 |", shown.toString());
        // With the last argument true, the sender shows as Ann's numeric id instead of her nick
        // name.
        assertEquals(mAnn + " gave 3 gifts", factory.translate(context, reward, 0, true).toString().trim());
        assertEquals(String.valueOf(mAnn), factory.getVipBarrageSender(vip));
        // A message that is not a VIP danmaku gives an empty sender.
        assertEquals("", factory.getVipBarrageSender(reward));
    }

    @Test
    public void aRewardWithoutItsMessageShowsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        ISDPMessage reward = new CustomMessage("{\"cmd\":\"REWARD\"}");
        // A REWARD with no message object gives empty text instead of an exception.
        assertEquals("", new CustomMessageFactory(context).translate(context, reward, 0, true).toString());
    }
}
