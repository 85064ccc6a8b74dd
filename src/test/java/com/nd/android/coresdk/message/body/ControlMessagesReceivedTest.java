/*
 * setUp signs in against the loopback server and waits for the fetch of missed messages. It then
 * subscribes three lists to _IMManager's received, recalled and flag-updated streams; tearDown
 * unsubscribes them and signs out. The first test pushes raw messages into the loopback transport
 * with deliver, two texts followed by five controls, and waits until all three lists have content.
 * The second test drives recall and the flag change from the user's side, and reads the control
 * the loopback server kept last in the conversation.
 */
package com.nd.android.coresdk.message.body;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.torsavio.chatroom.core.im.msgtype.CustomMessageFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Subscription;
import rx.functions.Action1;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Control messages (ctl/json) that the IM server pushes are made into the bodies of their control
 * type: the core's own (recall, flag update) do their work, a chat room's (its creators listed
 * for the service loader) reach the received stream for the chat room to read. The user's own
 * recall and flag change go through the server (loopback), which keeps a control for the other
 * members and answers through the recall and flag listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class ControlMessagesReceivedTest {

    private RestServer mServer;
    /**
     * The lists are filled from the SDK's stream callbacks and read on the test thread, hence
     * copy-on-write.
     */
    private final List<ISDPMessage> mReceived = new CopyOnWriteArrayList<>();
    private final List<String> mRecalled = new CopyOnWriteArrayList<>();
    private final List<String> mFlagged = new CopyOnWriteArrayList<>();
    /**
     * Kept so that tearDown can unsubscribe all three and leave no listener behind for the next
     * test.
     */
    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        IMLogin.signIn(mServer);
        UcAdapterComponent.onLoginSuccess();
        // what the tests send is not caught by the resend that follows the login's fetch
        IMLogin.awaitMissedMessages();
        mSubscriptions.add(_IMManager.instance.getMsgReceived().subscribe(new Action1<ISDPMessage>() {
            @Override
            public void call(ISDPMessage message) {
                mReceived.add(message);
            }
        }));
        mSubscriptions.add(_IMManager.instance.getMsgRecalled().subscribe(new Action1<ISDPMessage>() {
            @Override
            public void call(ISDPMessage message) {
                mRecalled.add(message.getLocalMsgID());
            }
        }));
        mSubscriptions.add(_IMManager.instance.getMsgFlagUpdated().subscribe(new Action1<ISDPMessage>() {
            @Override
            public void call(ISDPMessage message) {
                mFlagged.add(message.getLocalMsgID());
            }
        }));
    }

    @After
    public void tearDown() throws Exception {
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        IMLogin.signOut(mServer);
    }

    /**
     * Polls up to 150 times at 20 ms, about three seconds, and returns without failing. The
     * assertions that follow report any condition that never came true.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the delivered message to be stored, then reads it again. If it never arrives, the
     * second read returns null and the caller's getTime throws.
     */
    private static IMMessage kept(final String conversationId, final long msgId) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MessageDbOperator.getMessageByMsgId(conversationId, msgId) != null;
            }
        });
        return MessageDbOperator.getMessageByMsgId(conversationId, msgId);
    }

    @Test
    public void controlsRecallAndFlagMessagesAndChatRoomControlsReachTheChatRoom() throws Exception {
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        int p2p = EntityGroupType.P2P.getValue();
        // deliver takes the conversation id, the entity type value, the sender uid, and a raw
        // message made of a header, a blank line and the body.
        transport.deliver("c-ben", p2p, "3001", "Content-Type: text/plain\n\nsee you");
        transport.deliver("c-ben", p2p, "3001", "Content-Type: text/plain\n\nlunch?");
        // The two texts are stored as msgIds 1 and 2 in delivery order; the controls below name
        // them by these times.
        final long seeYou = kept("c-ben", 1).getTime();
        final long lunch = kept("c-ben", 2).getTime();

        // harmless mistakes: a control that is no JSON, and one of a type nobody makes
        transport.deliver("c-ben", p2p, "3001", "Content-Type: ctl/json\n\nrecall it");
        transport.deliver("c-ben", p2p, "3001", "Content-Type: ctl/json\n\n{\"cmd\":\"NO_SUCH_CONTROL\"}");
        // The recall names the "see you" message by its time and sets the recaller uid to 3001.
        transport.deliver("c-ben", p2p, "3001", "Content-Type: ctl/json\n\n{\"cmd\":\"RECALL_MESSAGE\",\"msg_time\":"
                + seeYou + ",\"recaller_uid\":\"3001\"}");
        // Changes the flag of the "lunch?" message from 0 to 2 in conversation c-ben.
        transport.deliver("c-ben", p2p, "3001", "Content-Type: ctl/json\n\n{\"cmd\":\"UPDATE_MSG_FLAG\",\"conv_id\":\"c-ben\","
                + "\"msg_time\":" + lunch + ",\"input_msg_flag\":0,\"updated_msg_flag\":2}");
        // This is the only control expected on the received stream, where it comes third after the
        // two texts.
        transport.deliver("c-ben", p2p, "3001", "Content-Type: ctl/json\n\n{\"cmd\":\"LIVE_VIP_BARRAGE\","
                + "\"message\":{\"user_id\":\"3001\",\"vip_level\":2,\"content\":\"hi all\"}}");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when all three events have arrived: three received items, a
                // recall and a flag change.
                return mReceived.size() >= 3 && !mRecalled.isEmpty() && !mFlagged.isEmpty();
            }
        });

        assertEquals("[c-ben_1]", mRecalled.toString());
        // The stored message is expected to carry recall flag 5 and the recaller uid from the
        // control's JSON.
        assertEquals(5, MessageDbOperator.getMessageByMsgId("c-ben", 1).getRecallFlag());
        assertEquals("3001", MessageDbOperator.getMessageByMsgId("c-ben", 1).getExtValue("recaller_uid"));
        assertEquals("[c-ben_2]", mFlagged.toString());
        assertEquals(2, MessageDbOperator.getMessageByMsgId("c-ben", 2).getFlag());

        // received: the two texts and the chat room's barrage, nothing of the other controls
        assertEquals(3, mReceived.size());
        ISDPMessage barrage = mReceived.get(2);
        assertTrue(barrage instanceof ICustomMessage);
        // The factory is built on the Robolectric application and reads the VIP barrage type and
        // sender from the custom message.
        CustomMessageFactory factory = new CustomMessageFactory(RuntimeEnvironment.getApplication());
        assertEquals(CustomMessageFactory.VIP_BARRAGE, factory.getCustomType(barrage));
        assertEquals("3001", factory.getVipBarrageSender(barrage));
    }

    private static ISDPMessage text(String text) {
        return MessageTransfer.translate(new IMMessage(new TextMessageBody(text)));
    }

    /** The control the server keeps last in the conversation for its other members. */
    private static String lastControl(String conversationId) {
        List<IMMessage> kept = transport().getMessages(conversationId);
        IMMessage last = kept.get(kept.size() - 1);
        // Returns null when the last kept message is not a control, so an assertEquals against the
        // expected JSON then fails.
        return last.getBody() instanceof ControlBody ? last.getBody().getContent() : null;
    }

    @Test
    public void recallAndFlagGoThroughTheServer() throws Exception {
        IConversation ben = _IMManager.instance.createConversation(null, "3001", EntityGroupType.P2P, null);
        String conversationId = ben.getConversationId();
        ISDPMessage oops = text("oops");
        ISDPMessage keep = text("keep this");
        // Both sends go through the loopback and succeed, after which the messages carry the
        // msgIds and times used below.
        assertTrue(ben.sendMessage(oops));
        assertTrue(ben.sendMessage(keep));

        // Recalling the user's own message sets recall flag 5 locally. It also leaves a
        // RECALL_MESSAGE control holding the message's time and the current uid.
        assertTrue(ben.recallMessage(oops));
        assertEquals(5, MessageDbOperator.getMessageByMsgId(conversationId, oops.getMsgId()).getRecallFlag());
        assertEquals("{\"cmd\":\"RECALL_MESSAGE\",\"msg_time\":" + oops.getTime() + ",\"recaller_uid\":\""
                + IMSDKGlobalVariable.getCurrentUid() + "\"}",
                lastControl(conversationId));

        // The flag change from 0 to 2 is stored. It also leaves an UPDATE_MSG_FLAG control with
        // the conversation id, the time and both flag values.
        ben.updateMessageFlag(keep, 2);
        assertEquals(2, MessageDbOperator.getMessageByMsgId(conversationId, keep.getMsgId()).getFlag());
        assertEquals("{\"cmd\":\"UPDATE_MSG_FLAG\",\"conv_id\":\"" + conversationId + "\",\"msg_time\":" + keep.getTime()
                + ",\"input_msg_flag\":0,\"updated_msg_flag\":2}", lastControl(conversationId));

        // ben's message is not amy's to recall
        transport().deliver(conversationId, EntityGroupType.P2P.getValue(), "3001", "Content-Type: text/plain\n\nmine");
        // Waits until the delivered message is the conversation's latest, recognized by sender
        // 3001.
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ben().getLatestMessage() != null && "3001".equals(ben().getLatestMessage().getSender());
            }
        });
        assertFalse(ben.recallMessage(ben.getLatestMessage()));

        // no transport: the flag change fails, the flag stays
        LoopbackIMTransport transport = transport();
        // With no services the change cannot reach the server. The finally block restores the
        // transport for the rest of the test and for tearDown.
        IMCore.instance.setServices(null, null);
        try {
            ben.updateMessageFlag(keep, 4);
            assertEquals(2, MessageDbOperator.getMessageByMsgId(conversationId, keep.getMsgId()).getFlag());
        } finally {
            IMCore.instance.setServices(transport, transport);
        }

        // Each stream saw one id only, so the refused recall and the failed flag change announce
        // nothing.
        assertEquals("[" + oops.getLocalMsgID() + "]", mRecalled.toString());
        assertEquals("[" + keep.getLocalMsgID() + "]", mFlagged.toString());
    }

    private static LoopbackIMTransport transport() {
        return (LoopbackIMTransport) IMCore.instance.getConnectService();
    }

    /**
     * Looked up again on each poll, with the same arguments the test used to open the
     * conversation.
     */
    private static IConversation ben() {
        return _IMManager.instance.createConversation(null, "3001", EntityGroupType.P2P, null);
    }
}
