/*
 * Works on the database of uid 2001, set in setUp; tearDown closes it and resets the uid. The
 * message helper builds text messages from a conversation and msgId, with sender 3001 and time
 * msgId << 32. The first test covers saving, paging, unread counts, marking read and deletion. The
 * second shows how a saved conversation's read cursor marks new messages read. The third covers
 * the inbox table and the search index, which is polled until it returns a hit.
 */
package com.nd.android.coresdk.message.db;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageComplete.InboxDbOperator;
import com.nd.android.coresdk.message.messageComplete.InboxItem;
import com.nd.android.coresdk.message.search.history.SoughtMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user's message database: messages saved, read back, marked read, deleted; the inbox; the search index. */
@RunWith(RobolectricTestRunner.class)
public class MessageDbOperatorTest {

    @Before
    public void setUp() {
        IMSDKGlobalVariable.setUid(2001);
    }

    @After
    public void tearDown() {
        IMDbUtils.close();
        IMSDKGlobalVariable.setUid(0);
    }

    private static IMMessage message(String conversationId, long msgId, String text) {
        IMMessage message = new IMMessage(new TextMessageBody(text));
        message.setConversationId(conversationId);
        message.setMsgId(msgId);
        // msgId 3 gives 3L << 32 = 12884901888, so time order follows msgId order.
        message.setTime(msgId << 32);
        message.setSender("3001");
        return message;
    }

    @Test
    public void messagesAreSavedReadBackAndDeletedPerConversation() {
        assertTrue(MessageDbOperator.saveOrUpdate(message("c1", 1, "hello there")));
        assertTrue(MessageDbOperator.saveOrUpdate(message("c1", 2, "second")));
        assertTrue(MessageDbOperator.saveOrUpdate(message("c1", 3, "third")));
        assertTrue(MessageDbOperator.saveOrUpdate(message("c2", 1, "other conversation")));
        // one database per user
        assertTrue(IMDbUtils.createDefaultIM().getDatabase().getPath().endsWith("/im_msg_2001"));

        // Reads two messages from position 0, newest first, so the first one returned is "third".
        List<IMMessage> earlier = MessageDbOperator.getEarlierMessages("c1", 0, 2);
        assertEquals(2, earlier.size());
        assertEquals("third", earlier.get(0).getBody().getContent());
        // The local id c1_1 is conversation c1 plus msgId 1.
        assertEquals("hello there", MessageDbOperator.getMessageByLocalMsgId("c1", "c1_1").getBody().getContent());
        // unread: after the last message read here (by msgId)
        assertEquals(3, MessageDbOperator.getUnreadMessageCount("c1", 0));
        // With 2 as the last read msgId, only msgId 3 is left, giving 1; with 0, all three
        // messages count.
        assertEquals(1, MessageDbOperator.getUnreadMessageCount("c1", 2));

        assertFalse(MessageDbOperator.getMessageByMsgId("c1", 1).isRead());
        assertTrue(MessageDbOperator.setAllMessageRead("c1"));
        assertTrue(MessageDbOperator.getMessageByMsgId("c1", 1).isRead());
        // deleteMessage is given the stored message, read back first.
        assertTrue(MessageDbOperator.deleteMessage(MessageDbOperator.getMessageByMsgId("c1", 2)));
        assertNull(MessageDbOperator.getMessageByMsgId("c1", 2));
        assertTrue(MessageDbOperator.hasMessage("c2"));
        assertTrue(MessageDbOperator.deleteAllMessage("c2"));
        assertFalse(MessageDbOperator.hasMessage("c2"));
        // a message without ids is not kept
        assertFalse(MessageDbOperator.saveOrUpdate(null));
    }

    @Test
    public void messagesUpToTheConversationsReadCursorAreKeptRead() {
        IMConversationImpl conversation = (IMConversationImpl) ConversationManager.getInstance()
                .createConversation("c-read", "7", 6);
        // With a read cursor of 2, messages with msgId 1 and 2 are stored as read and msgId 3 is
        // not.
        conversation.getBean().setReadCursor(2);
        // The conversation is saved before the messages; "c-none" below, never saved, gets no read
        // marking.
        ConversationDbOperator.saveOrUpdateConversation(conversation);
        for (long msgId = 1; msgId <= 3; msgId++) {
            assertTrue(MessageDbOperator.saveOrUpdate(message("c-read", msgId, "m" + msgId)));
        }
        assertTrue(MessageDbOperator.getMessageByMsgId("c-read", 1).isRead());
        assertTrue(MessageDbOperator.getMessageByMsgId("c-read", 2).isRead());
        assertFalse(MessageDbOperator.getMessageByMsgId("c-read", 3).isRead());
        // a conversation not kept has no read cursor
        assertTrue(MessageDbOperator.saveOrUpdate(message("c-none", 1, "m1")));
        assertFalse(MessageDbOperator.getMessageByMsgId("c-none", 1).isRead());
        // Removes the messages and the conversation this test created.
        MessageDbOperator.deleteAllMessage("c-read");
        ConversationManager.getInstance().removeConversation("c-read");
    }

    @Test
    public void inboxAndSearchIndexKeepWhatWasReceived() throws Exception {
        for (long inboxId = 10; inboxId <= 12; inboxId++) {
            InboxItem item = new InboxItem();
            item.setInboxId(inboxId);
            // Items 10, 11 and 12 get times 1010, 1011 and 1012.
            item.setMsgTime(1000 + inboxId);
            assertTrue(InboxDbOperator.saveOperation(item));
        }
        // An item with no inbox id set is refused.
        assertFalse(InboxDbOperator.saveOperation(new InboxItem()));
        assertEquals(12, InboxDbOperator.getMaxInboxIdItem().getInboxId());
        // The arguments 1011 and 12 are expected to return two of the three items.
        assertEquals(2, InboxDbOperator.getItemsAfter(1011, 12).size());
        assertTrue(InboxDbOperator.exist(11));

        MessageSearchDb.saveMessage(message("c1", 1, "Meeting at nine"));
        MessageSearchDb.saveMessage(message("c2", 1, "lunch"));
        List<SoughtMessage> found = null;
        for (int i = 0; i < 100 && (found == null || found.isEmpty()); i++) {
            Thread.sleep(20);
            // Lower-case "meeting" is expected to find "Meeting at nine", so matching ignores
            // case.
            found = MessageSearchDb.searchMessageByKey("meeting", Long.MAX_VALUE, 10, 0);
        }
        assertEquals(1, found.size());
        assertEquals("c1", found.get(0).getConversationId());
        assertTrue(MessageSearchDb.searchMessageByKey("dinner", Long.MAX_VALUE, 10, 0).isEmpty());
    }
}
