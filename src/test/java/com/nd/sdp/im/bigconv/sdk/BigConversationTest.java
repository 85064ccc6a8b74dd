/*
 * Drives the IM SDK under Robolectric against a local REST server and the loopback IM transport,
 * and checks how a big group conversation and a one-to-one conversation end up in local storage.
 * Each test starts from setUp, which starts the server, points the group base URL at it, signs in
 * and seeds one group (gid 7, conversation c-dept) in the user's group list; tearDown signs out
 * and unbinds the URL. The tests deliver messages through the transport, often while it is
 * disconnected, then poll with Screen.waitFor until the message database, the conversation manager
 * or the complete record shows them. The texts helper reads back up to ten kept messages, and
 * waitForKept polls for one msgId.
 */
package com.nd.sdp.im.bigconv.sdk;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageComplete.InboxDbOperator;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize.GroupConversationSynchronize;
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Messages missed while not connected, over the loopback IM transport: a big department group's
 * newest one at the connect, the ones before it fetched from the conversation's history, its
 * online ones after; a one-to-one conversation's as offline messages. The user sends to the big
 * group: its conversation is a group conversation (its creator), the transport's answer keeps the
 * message as sent (the send listeners) and its msgId counts as held. A big conversation of no
 * group of hers is only acknowledged (the big conversation filter). (Name order: the group-list
 * wait runs first, before any test of the class has read the group.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BigConversationTest {

    /**
     * Base path of the group service on the local server; setUp binds the group URL to it and
     * seeds the store under it.
     */
    private static final String GROUPS = "/group/v0.1";
    /**
     * A new server is started in each setUp; the seeded group list and any per-test action live on
     * it.
     */
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        // The server must exist before sign-in, because IMLogin.signIn is given it.
        mServer = Loopback.start();
        // Group requests resolve against this server; tearDown binds null back, so the next test
        // starts unbound.
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, mServer.url(GROUPS));
        IMLogin.signIn(mServer);
        // Seeds one group record under key "7" in the current user's group list, so c-dept belongs
        // to a group of hers; the user id is read after sign-in, which is why this line follows
        // IMLogin.signIn.
        mServer.store().put(GROUPS + "/users/" + UCManager.getInstance().getCurrentUserId() + "/groups", "7",
                new ObjectMapper().createObjectNode().put("gid", 7).put("convid", "c-dept").put("groupName", "Maths").put("tag", 1));
    }

    @After
    public void tearDown() throws Exception {
        // Undoes setUp in reverse order: sign out first, then clear the group URL binding.
        IMLogin.signOut(mServer);
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, null);
    }

    @Test
    public void missedMessagesArriveAtTheConnectAndTheBigGroupsGapIsFilled() throws Exception {
        // Runs the post-login work, which includes the group list read; the next assert shows the
        // seeded group is stored locally before any message is delivered.
        UcAdapterComponent.onLoginSuccess();
        assertEquals("Maths", MyGroups.getInstance().getAllGroupDb().get(0).getGroupName());
        // The connect service is the loopback transport here; its disconnect, deliver and connect
        // let the test queue messages as if they were sent while offline.
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Messages delivered while disconnected are not pushed, so the reconnect is what has to
        // fetch them.
        transport.disconnect();
        for (String text : new String[]{"one", "two", "three"}) {
            // Three messages to c-dept with entity group type 6 from sender 3001, each body a
            // header line, a blank line and the text; delivered in the order one, two, three.
            transport.deliver("c-dept", 6, "3001", "Content-Type: text/plain\n\n" + text);
        }
        // A one-to-one message of type P2P, to be fetched at the connect together with the group's
        // ones.
        transport.deliver("c-ben", EntityGroupType.P2P.getValue(), "3001", "Content-Type: text/plain\n\nhi amy");
        // a big conversation of no group the user has: nothing is kept
        transport.deliver("c-none", 6, "3001", "Content-Type: text/plain\n\nlost");
        // Reconnecting with the current uid starts the missed-message fetch for all three
        // conversations.
        transport.connect(IMSDKGlobalVariable.getCurrentUid());

        // Polls until both conversations hold their full counts; c-none is not waited for, because
        // it is expected to stay empty.
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts("c-dept").size() == 3 && texts("c-ben").size() == 1;
            }
        });
        // texts lists newest first, so the reverse of the delivery order shows all three were kept
        // and ordered by msgId.
        assertEquals("[three, two, one]", texts("c-dept").toString());
        assertEquals("[hi amy]", texts("c-ben").toString());
        // No conversation object is made for c-none at all, not just no messages.
        assertNull(ConversationManager.getInstance().getConversation("c-none"));
        // The stored conversation keeps the type value given at delivery.
        assertEquals(6, ConversationManager.getInstance().getConversation("c-dept").getEntityGroupTypeValue());

        // A fourth message from another sender, delivered while connected, so it arrives online
        // rather than through the missed-message fetch.
        transport.deliver("c-dept", 6, "3002", "Content-Type: text/plain\n\nfour");
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts("c-dept").size() == 4;
            }
        });
        // The complete record is written apart from the message itself, so a second wait is needed
        // until its first segment reaches msgId 4.
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BigConvCompleteRecord record = CompleteRecordDbOperator.getCompleteRecord("c-dept");
                return record != null && record.getFirstSegment().getMaxId() == 4;
            }
        });
        // One segment from 1 to 4 with no next segment means the held ids have no gap: 1 to 3 from
        // the fetch plus 4 online.
        MessageSegment held = CompleteRecordDbOperator.getCompleteRecord("c-dept").getFirstSegment();
        assertEquals(1, held.getMinId());
        assertNull(held.getNext());
    }

    @Test
    public void aBigGroupsMessagesWaitForTheGroupList() throws Exception {
        // the group list read at login is answered late (5 s); reads after it are refused until the list is ready
        final CountDownLatch groupList = new CountDownLatch(1);
        // Counts GET requests for the group list; only the first is held, and later ones are
        // answered by the state of the latch.
        final AtomicInteger reads = new AtomicInteger();
        // The same path as setUp's seeded store entry, so the action serves that seeded group.
        final String groupsPath = GROUPS + "/users/" + UCManager.getInstance().getCurrentUserId() + "/groups";
        // Replaces the group list GET for this test only.
        mServer.addAction("GET", groupsPath, new RestServer.Action() {
            @Override
            public RestServer.Response handle(RestServer.Request request, RestServer server) throws Exception {
                // getAndIncrement returns 0 only for the very first read, so only that read
                // blocks, for up to 5 s or until the latch is released.
                if (reads.getAndIncrement() == 0) {
                    groupList.await(5, TimeUnit.SECONDS);
                } else if (groupList.getCount() > 0) {
                    return RestServer.Response.error(503, "GROUP/BUSY", "busy");
                }
                // After release, and for the first read once its wait ends, the answer is a page
                // whose items are everything stored under the path, here the one seeded group.
                ObjectNode page = new ObjectMapper().createObjectNode();
                page.putArray("items").addAll(server.store().list(groupsPath));
                return RestServer.Response.json(200, page);
            }
        });
        UcAdapterComponent.onLoginSuccess();
        // the login's own missed-message fetch ends before the device disconnects
        IMLogin.awaitMissedMessages();
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Disconnecting after the login's own fetch means only this reconnect has to fetch the
        // three messages below.
        transport.disconnect();
        for (String text : new String[]{"one", "two", "three"}) {
            transport.deliver("c-dept", 6, "3001", "Content-Type: text/plain\n\n" + text);
        }
        transport.connect(IMSDKGlobalVariable.getCurrentUid());
        // Waits until the transport has answered the reconnect, so the checks below see the state
        // after it rather than polling for a change that should not happen.
        transport.awaitAnswers();
        // More than one read means the SDK asked for the group list again during the reconnect
        // while the first read was still held.
        assertTrue(reads.get() > 1);
        // With the group list not ready, none of the big group's messages are kept yet.
        assertEquals(0, texts("c-dept").size());

        // Releasing the latch lets the held first read answer and later reads succeed; the three
        // messages then arrive.
        groupList.countDown();
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts("c-dept").size() == 3;
            }
        });
        assertEquals("[three, two, one]", texts("c-dept").toString());
    }

    /**
     * Polls until the message with this msgId is stored in the conversation; used where a message
     * must be kept before the test's next step.
     */
    private static void waitForKept(final String conversationId, final long msgId) throws Exception {
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MessageDbOperator.getMessageByMsgId(conversationId, msgId) != null;
            }
        });
    }

    @Test
    public void aMessageOfABigConversationOfNoGroupIsOnlyAcknowledged() throws Exception {
        UcAdapterComponent.onLoginSuccess();
        // Waits for group conversation sync to finish, so c-dept is known as a group conversation
        // before anything is delivered.
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Instance.get(GroupConversationSynchronize.class).isSynchronizeFinished();
            }
        });
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // c-gone is in no group of the user's list, so this message should only be acknowledged.
        transport.deliver("c-gone", 6, "3001", "Content-Type: text/plain\n\nnot for amy");
        // A message to the user's own group, delivered alongside as a contrast that is stored
        // normally.
        transport.deliver("c-dept", 6, "3001", "Content-Type: text/plain\n\nfor the group");
        // The inbox id the transport gave the c-gone message is the key its acknowledgement is
        // stored under.
        final long goneInbox = transport.getMessages("c-gone").get(0).getInboxMsgId();
        waitForKept("c-dept", 1);
        // The inbox record appearing shows the c-gone message was acknowledged even though nothing
        // else of it is kept.
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return InboxDbOperator.exist(goneInbox);
            }
        });
        // Neither a message row nor a conversation exists for c-gone.
        assertNull(MessageDbOperator.getMessageByMsgId("c-gone", 1));
        assertNull(ConversationManager.getInstance().getConversation("c-gone"));
        assertEquals("[for the group]", texts("c-dept").toString());
    }

    @Test
    public void aMessageSentToTheBigGroupIsKeptAsSentAndLeavesNoGap() throws Exception {
        UcAdapterComponent.onLoginSuccess();
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Gives the group msgId 1, so its conversation exists before it is fetched and sent to.
        transport.deliver("c-dept", 6, "3001", "Content-Type: text/plain\n\none");
        waitForKept("c-dept", 1);
        // Read through the IM manager, c-dept comes back as a group conversation, which is what
        // sendMessage is called on.
        IConversation dept = _IMManager.instance.getConversation("c-dept");
        assertTrue(dept instanceof IConversation_GRP);

        // A text message built as a core IMMessage and translated to the SDK type that sendMessage
        // takes.
        ISDPMessage mine = MessageTransfer.translate(new IMMessage(new TextMessageBody("mine")));
        assertTrue(dept.sendMessage(mine));
        // The transport's answer gives the sent message msgId 2, the next after the delivered one.
        assertEquals(2, mine.getMsgId());
        // The kept row for msgId 2 has status 3; the failed send below ends with status 2.
        assertEquals(3, MessageDbOperator.getMessageByMsgId("c-dept", 2).getStatus());

        // msgId 3 from another sender; with 1 delivered and 2 sent, the held range should stay one
        // piece.
        transport.deliver("c-dept", 6, "3002", "Content-Type: text/plain\n\nthree");
        waitForKept("c-dept", 3);
        // Waits for the complete record to reach msgId 3, since it is written apart from the
        // message.
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BigConvCompleteRecord record = CompleteRecordDbOperator.getCompleteRecord("c-dept");
                return record != null && record.getFirstSegment().getMaxId() == 3;
            }
        });
        // One segment from 1 to 3 with no next shows the sent message's id counts as held;
        // otherwise id 2 would split the range.
        MessageSegment held = CompleteRecordDbOperator.getCompleteRecord("c-dept").getFirstSegment();
        assertEquals(1, held.getMinId());
        assertNull(held.getNext());

        // no transport: the send fails at once and is kept as failed
        IMCore.instance.setServices(null, null);
        try {
            ISDPMessage lost = MessageTransfer.translate(new IMMessage(new TextMessageBody("lost")));
            assertFalse(dept.sendMessage(lost));
            // The failed message is looked up by its local id and still has a row, with status 2.
            assertEquals(2, MessageDbOperator.getMessageByLocalMsgId("c-dept", lost.getLocalMsgID()).getStatus());
        } finally {
            // Restored in finally, so a failing assert does not leave IMCore without services for
            // the sign-out in tearDown.
            IMCore.instance.setServices(transport, transport);
        }
    }

    /** The conversation's kept messages, newest first (big conversations have no IConversation wrapper). */
    private static List<String> texts(String conversationId) {
        List<String> texts = new ArrayList<>();
        // Reads up to ten messages from offset 0 and casts each to ITextMessage, so every kept
        // message in the conversation has to be a text message.
        for (ISDPMessage message : MessageTransfer.translate(MessageDbOperator.getEarlierMessages(conversationId, 0, 10))) {
            texts.add(((ITextMessage) message).getText());
        }
        return texts;
    }
}
