/*
 * Drives _IMManager after a login, with Loopback servers and the loopback IM transport. setUp
 * signs in, fires the login event and waits for the missed-message fetch and what runs after it,
 * so each test sees only its own traffic; tearDown signs out, drops the IM database and stops the
 * servers. Tests create conversations and send through the transport, push incoming messages with
 * deliver, store conversation extensions and read them back after stopIM, and force platforms
 * offline. Where results arrive asynchronously, they are collected into thread-safe lists and
 * polled up to 100 times 20 ms.
 */
package nd.sdp.android.im.sdk;

import com.nd.android.coresdk.business.ip.IpLocationInfo;
import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_EndTime;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import servers.RestServer;
import servers.UcSignIn;
import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** IM started by the login event, over the loopback IM transport: conversations and their extensions, sending, receiving, force offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class IMManagerTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        IMLogin.signIn(mServer);
        UcAdapterComponent.onLoginSuccess();
        // what the tests send is not caught by the resend that follows the login's fetch
        IMLogin.awaitMissedMessages();
    }

    @After
    public void tearDown() throws Exception {
        IMLogin.signOut(mServer);
    }

    /** The loopback servers of the session. */
    public RestServer server() {
        return mServer;
    }

    @Test
    public void theLoginStartsIMAndMessagesGoThroughTheTransport() throws Exception {
        _IMManager im = _IMManager.instance;
        // The login event alone, with no further call, must leave IM connected.
        assertEquals(IMConnectionStatus.CONNECTED, im.getIMConnectStatus());
        // Server time is in seconds; it must be within one second of the local clock divided by
        // 1000.
        assertTrue(Math.abs(im.getServerTime() - System.currentTimeMillis() / 1000) <= 1);

        final List<List<IConversation>> lists = new CopyOnWriteArrayList<>();
        Subscription subscription = im.getObservableConversations().subscribe(new Action1<List<IConversation>>() {
            @Override
            public void call(List<IConversation> list) {
                lists.add(list);
            }
        });
        // The first argument is null and the chatter is 3001; the same call shape with 3002
        // follows.
        IConversation ben = im.createConversation(null, "3001", EntityGroupType.P2P, null);
        IConversation cal = im.createConversation(null, "3002", EntityGroupType.P2P, null);
        assertNotNull(ben);
        // Getting by chatter and type returns the same instance that create gave back.
        assertSame(ben, im.getConversation("3001", EntityGroupType.P2P));
        // A null chatter finds no conversation.
        assertNull(im.getConversation(null, EntityGroupType.P2P));

        final List<ISDPMessage> sent = new CopyOnWriteArrayList<>();
        IMMessage text = new IMMessage(new TextMessageBody("hello"));
        assertTrue(ben.sendMessage(MessageTransfer.translate(text)));
        assertTrue(cal.sendMessage(MessageTransfer.translate(new IMMessage(new TextMessageBody("hi cal")))));
        assertTrue(ben.sendMessage(MessageTransfer.translate(new IMMessage(new TextMessageBody("again")))));
        // A null message is refused with false rather than an exception.
        assertFalse(ben.sendMessage(null));

        // kept as sent with the server's msgId, newest first
        ISDPMessage latest = ben.getLatestMessage();
        assertTrue(latest instanceof ITextMessage);
        assertEquals("again", ((ITextMessage) latest).getText());
        // "again" is ben's second message; cal's message in between does not make it 3, so the
        // expected 2 implies ids counted per conversation.
        assertEquals(2, latest.getMsgId());
        assertEquals(3, ((nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl) latest).getMessage().getStatus());
        // Messages earlier than "again", up to 10, leave only "hello".
        List<ISDPMessage> earlier = ben.getEarlierMessages(latest, 10);
        assertEquals(1, earlier.size());
        assertEquals("hello", ((ITextMessage) earlier.get(0)).getText());

        // the list: newest conversation first
        List<IConversation> all = im.getAllConversations();
        // ben's last send came after cal's, so 3001 comes first.
        assertEquals(Arrays.asList("3001", "3002"), Arrays.asList(all.get(0).getChatterURI(), all.get(1).getChatterURI()));
        // Conversation list emissions arrive asynchronously: waits up to about 2 seconds for one
        // with both conversations.
        for (int i = 0; i < 100 && (lists.isEmpty() || lists.get(lists.size() - 1).size() < 2); i++) {
            Thread.sleep(20);
        }
        assertEquals(2, lists.get(lists.size() - 1).size());

        // Removal shows in the list only later, hence the polling loop that follows.
        im.removeConversation(cal.getConversationId());
        for (int i = 0; i < 100 && im.getAllConversations().size() != 1; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, im.getAllConversations().size());
        subscription.unsubscribe();
    }

    @Test
    public void messagesOthersSendAreFiledAckedAndAnnounced() throws Exception {
        _IMManager im = _IMManager.instance;
        final List<ISDPMessage> received = new CopyOnWriteArrayList<>();
        Subscription subscription = im.getMsgReceived().subscribe(new Action1<ISDPMessage>() {
            @Override
            public void call(ISDPMessage message) {
                received.add(message);
            }
        });
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Arguments are the conversation id, its type, the sender and the raw content: headers, a
        // blank line, then the body.
        transport.deliver("c-ben", EntityGroupType.P2P.getValue(), "3001", "Content-Type: text/plain\n\nhi amy");
        transport.deliver("c-ben", EntityGroupType.P2P.getValue(), "3001",
                "Content-Type: box/json\n\n{\"summary\":\"a prize\"}");
        // no content type: not a message; acked into the inbox only
        transport.deliver("c-ben", EntityGroupType.P2P.getValue(), "3001", "hello");
        // a group the user is not in: dropped
        transport.deliver("c-grp", EntityGroupType.GROUP.getValue(), "3002", "Content-Type: text/plain\n\nhi all");
        // Waits up to about 2 seconds for the text and the box message to be announced; the other
        // two deliveries are never announced.
        for (int i = 0; i < 100 && received.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, received.size());
        assertEquals("hi amy", ((ITextMessage) received.get(0)).getText());
        assertTrue(received.get(1) instanceof IBoxMessage);

        IConversation ben = im.getConversation("c-ben");
        assertEquals("3001", ben.getChatterURI());
        // Only the text and the box message count as unread; the header-less delivery does not.
        assertEquals(2, ben.getUnreadMessageAmount());
        assertNull(im.getConversation("c-grp"));
        // Acks are sent asynchronously: waits until two are recorded, then checks both ids and
        // their order.
        for (int i = 0; i < 100 && transport.getAcked().size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList(1L, 2L), transport.getAcked());
        subscription.unsubscribe();
    }

    @Test
    public void anEndTimeIsKeptWithItsConversationAndAnExpiredOneDropped() {
        _IMManager im = _IMManager.instance;
        IConversation ben = im.createConversation(null, "3001", EntityGroupType.P2P, null);
        IConversation cal = im.createConversation(null, "3002", EntityGroupType.P2P, null);
        ConversationExt_EndTime later = new ConversationExt_EndTime();
        // An end time one hour ahead, in milliseconds.
        later.resetEndTime(System.currentTimeMillis() + 3600000, 1);
        assertTrue(ben.saveOrUpdateExtraInfo(later));
        ConversationExt_EndTime past = new ConversationExt_EndTime();
        past.resetEndTime(System.currentTimeMillis() - 3600000, 1);
        // Even a past end time is saved; it is dropped only when read back below.
        assertTrue(cal.saveOrUpdateExtraInfo(past));
        // In memory, the conversation hands back the very object that was saved.
        assertSame(later, ben.getExtraInfo(ConversationExt_EndTime.class));

        // read again from the database, as after the next start
        im.stopIM();
        IConversation benAgain = null;
        IConversation calAgain = null;
        for (IConversation conversation : im.getAllConversations()) {
            if ("3001".equals(conversation.getChatterURI())) {
                benAgain = conversation;
            } else {
                // Any conversation other than 3001 lands here; only 3002 exists in this test.
                calAgain = conversation;
            }
        }
        assertTrue(benAgain != ben);
        assertEquals(later.getEndTime(), benAgain.getExtraInfo(ConversationExt_EndTime.class).getEndTime());
        // The past end time is not restored with cal's conversation.
        assertNull(calAgain.getExtraInfo(ConversationExt_EndTime.class));
    }

    @Test
    public void aConversationOfAKindWithNoClassIsLeftOutOfTheList() {
        _IMManager im = _IMManager.instance;
        im.createConversation(null, "3001", EntityGroupType.P2P, null);
        // Stores a conversation with type value 5, bypassing _IMManager; after reload it is
        // expected to be missing from the list.
        ConversationManager.getInstance().createConversation("c-odd", "3009", 5);
        // read again from the database, as after the next start
        im.stopIM();
        List<IConversation> all = im.getAllConversations();
        assertEquals(1, all.size());
        assertEquals("3001", all.get(0).getChatterURI());
    }

    @Test
    public void forcingThisPlatformOfflineEndsTheConnection() {
        _IMManager im = _IMManager.instance;
        final List<List<LoginDetailInfo>> details = new ArrayList<>();
        im.getLoginDetailObservable().subscribe(new Action1<List<LoginDetailInfo>>() {
            @Override
            public void call(List<LoginDetailInfo> list) {
                details.add(list);
            }
        });
        final List<Object> offline = new ArrayList<>();
        im.getForceOfflineObservable().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                offline.add("offline");
            }
        });
        // The first login detail is emitted on subscribe, with no wait, and lists this device's
        // Android login.
        assertEquals(Platform.ANDROID, details.get(0).get(0).platform);

        // Forcing PC offline leaves this Android session alone: no offline event.
        im.forceOffline(Platform.PC, 1);
        assertTrue(offline.isEmpty());
        // Forcing Android offline emits one offline event, an empty login detail list and a
        // disconnected status.
        im.forceOffline(Platform.ANDROID, 1);
        assertEquals(1, offline.size());
        assertTrue(details.get(details.size() - 1).isEmpty());
        assertEquals(IMConnectionStatus.DISCONNECT, im.getIMConnectStatus());

        final List<ArrayList<IpLocationInfo>> locations = new ArrayList<>();
        // Both emissions arrive before subscribe returns, since the size is checked with no wait.
        im.queryLocationByIp(new ArrayList<>(Arrays.asList("10.0.0.1"))).subscribe(new Action1<ArrayList<IpLocationInfo>>() {
            @Override
            public void call(ArrayList<IpLocationInfo> list) {
                locations.add(list);
            }
        });
        // the empty list first, then the answer: the loopback server places no address
        assertEquals(2, locations.size());
        assertTrue(locations.get(1).isEmpty());
    }
}
