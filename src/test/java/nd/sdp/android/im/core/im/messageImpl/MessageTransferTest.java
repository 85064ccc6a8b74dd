/*
 * Checks MessageTransfer's registry of wrappers by content type: registerCreator maps a content
 * type to a Creator, and translate wraps an IMMessage with the creator of its type, one at a time
 * or as a list. The first test puts its own TextImpl in place for text/plain; the registry is
 * static, so tearDown registers a TextMessageImpl creator again for the tests that follow. The
 * second test checks that extension values and the burn flag are read from the wrapped IMMessage,
 * not copied into the wrapper.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.impl.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageTransferTest {

    @After
    public void tearDown() {
        // back to the wrapper the IM core component registers
        MessageTransfer.registerCreator("text/plain", new MessageTransfer.Creator() {
            @Override
            public SDPMessageImpl create(IMMessage message) {
                return new TextMessageImpl(message);
            }
        });
    }

    @Test
    public void messagesAreWrappedByTheCreatorOfTheirContentType() {
        MessageTransfer.registerCreator("text/plain", new MessageTransfer.Creator() {
            @Override
            public SDPMessageImpl create(IMMessage message) {
                // TextImpl simply returns the raw message as its text, enough to be told apart by
                // the ITextMessage check.
                return new TextImpl(message);
            }
        });
        IMMessage text = message("text/plain", 2);
        IMMessage other = message("box/json", 1);

        // The wrapper holds the very IMMessage it was given, as assertSame checks, so changes on
        // either side are shared.
        SDPMessageImpl wrapped = MessageTransfer.translate(text);
        assertTrue(wrapped instanceof ITextMessage);
        assertSame(text, wrapped.getMessage());
        // box/json has no text creator, so whatever translate returns for it must not be a text
        // wrapper.
        assertFalse(MessageTransfer.translate(other) instanceof ITextMessage);
        assertNull(MessageTransfer.translate((IMMessage) null));

        // The null in the middle is dropped, so three inputs give two wrappers, in input order.
        List<ISDPMessage> list = MessageTransfer.translate(Arrays.asList(text, null, other));
        assertEquals(2, list.size());
        // The entity group type comes from the conversation type that message() set to GROUP.
        assertEquals(EntityGroupType.GROUP, list.get(0).getEntityGroupType());
        // wrappers order like their messages
        assertTrue(list.get(1).compareTo(list.get(0)) < 0);
    }

    @Test
    public void extensionsAndBurnFlagComeFromTheWrappedMessage() {
        IMMessage message = message("text/plain", 1);
        SDPMessageImpl wrapped = MessageTransfer.translate(message);
        // Written through the wrapper, the value lands on the IMMessage itself, as the next
        // assertion reads it from there.
        wrapped.addExtValue("PLAY", "done", false);
        assertEquals("done", message.getExtValue("PLAY"));
        assertEquals("done", wrapped.getExtraValue("PLAY"));
        assertFalse(wrapped.isBurn());
        // The header is changed after wrapping, and isBurn turns true, so the flag is read from
        // the message's current headers on each call.
        message.setHeaderString("Content-Type: text/plain\r\nBurn-After-Read: 1\r\n");
        assertTrue(wrapped.isBurn());
    }

    /**
     * msgId and time get the same value, so ordering by either gives the same result.
     */
    private static IMMessage message(String contentType, long time) {
        IMMessage message = new IMMessage();
        message.setContentType(contentType);
        message.setConversationId("c");
        message.setMsgId(time);
        message.setTime(time);
        message.setConversationType(EntityGroupType.GROUP.getValue());
        return message;
    }

    private static final class TextImpl extends SDPMessageImpl implements ITextMessage {
        TextImpl(IMMessage message) {
            super(message);
        }

        @Override
        public String getText() {
            return getRawMessage();
        }
    }
}
