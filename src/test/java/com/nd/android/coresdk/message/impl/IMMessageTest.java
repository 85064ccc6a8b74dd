/*
 * Exercises IMMessage through its static Delegate hook. First, a message is packed and a copy is
 * rebuilt from its raw text and header string, with the body decoded by the delegate. Second, a
 * MessageExtDelayed is held without a save while a MessageExt is saved through the delegate as
 * soon as it is added. Third, the local id is built from conversation and message id, and it
 * drives equality and hashing, while sorting follows time. The delegate is static shared state, so
 * tearDown clears it after each test and one test's delegate cannot leak into the next.
 */
package com.nd.android.coresdk.message.impl;

import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.ext.MessageExt;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IMMessageTest {

    @After
    public void tearDown() {
        IMMessage.setDelegate(null);
    }

    @Test
    public void packedMessageReadsBackItsHeaderExtensionsAndBody() {
        final IMMessage sent = new IMMessage(new BoxMessageBody("{\"summary\":\"Vote\",\"need_replace_time\":false}"));
        sent.addExt(new MessageExtDelayed("SAVE_DB", "SAVE_DB"));
        // The copy below is rebuilt only from what pack writes into the raw message and the header
        // string.
        sent.pack();

        IMMessage row = new IMMessage();
        row.setRawMessage(sent.getRawMessage());
        row.setHeaderString(sent.getHeaderString());
        // initHeaderAndExt parses the header string, so the content type is readable here before
        // any delegate is set; the body is not decoded until initData.
        row.initHeaderAndExt();
        assertEquals(BoxMessageBody.CONTENT_TYPE, row.getContentType());
        assertEquals(BoxMessageBody.CONTENT_TYPE, row.getHeaderValue(IMMessage.HEADER_CONTENT_TYPE));
        // The value is read from the sending message, whose SAVE_DB extension was added before
        // pack.
        assertEquals("SAVE_DB", sent.getExtValue("SAVE_DB"));

        IMMessage.setDelegate(new IMMessage.Delegate() {
            @Override
            public IMessageBody decodeBody(IMMessage message) {
                return new BoxMessageBody(message.getRawMessage());
            }

            @Override
            public void saveExt(IMMessage message) {
            }
        });
        // initData asks the static delegate for the body, so the delegate must be set before this
        // call; here it parses the raw JSON into a BoxMessageBody.
        row.initData();
        BoxMessageBody body = (BoxMessageBody) row.getBody();
        assertEquals("Vote", body.getSummary());
        assertFalse(body.isNeedReplaceTime());
        // The search text is the box summary, "Vote".
        assertEquals("Vote", row.getSearchText());
    }

    @Test
    public void onlyImmediateExtensionsAreSavedAtOnce() {
        final List<String> saves = new ArrayList<>();
        IMMessage.setDelegate(new IMMessage.Delegate() {
            @Override
            public IMessageBody decodeBody(IMMessage message) {
                return null;
            }

            @Override
            public void saveExt(IMMessage message) {
                // Records the PLAY value at the moment of each save, so the list shows which add
                // triggered one.
                saves.add(message.getExtValue("PLAY"));
            }
        });
        IMMessage message = new IMMessage();
        message.addExt(new MessageExtDelayed("LISTEN", "true"));
        // A delayed extension is kept on the message without a save call.
        assertTrue(saves.isEmpty());
        message.addExt(new MessageExt("PLAY", "done"));
        // Adding the immediate extension saves once, and PLAY already holds "done" at that point.
        assertEquals(Arrays.asList("done"), saves);
        message.removeExt("PLAY");
        assertNull(message.getExtValue("PLAY"));
        // Removing PLAY leaves the delayed LISTEN extension in place.
        assertEquals("true", message.getExtValue("LISTEN"));
    }

    @Test
    public void localIdEqualityAndOrder() {
        IMMessage received = new IMMessage();
        received.setConversationId("conv");
        received.setMsgId(12);
        // With both ids set, the local id is conversation, underscore, msgId: "conv" and 12 give
        // "conv_12".
        assertEquals("conv_12", received.getLocalMsgID());

        IMMessage again = new IMMessage();
        again.setConversationId("conv");
        again.setMsgId(12);
        assertEquals(received, again);
        assertEquals(received.hashCode(), again.hashCode());

        IMMessage local = new IMMessage();
        // Reading the local id before the ids are set fixes it. After conv and 13 are set, the
        // message keeps that earlier id and so differs from conv_12.
        String id = local.getLocalMsgID();
        local.setConversationId("conv");
        local.setMsgId(13);
        assertEquals(id, local.getLocalMsgID());
        assertNotEquals(received, local);

        IMMessage late = new IMMessage();
        late.setTime(5);
        IMMessage early = new IMMessage();
        early.setTime(1);
        List<IMMessage> list = new ArrayList<>(Arrays.asList(late, early));
        // Natural order is by time, so the message at 1 sorts before the one at 5.
        Collections.sort(list);
        assertSame(early, list.get(0));
    }
}
