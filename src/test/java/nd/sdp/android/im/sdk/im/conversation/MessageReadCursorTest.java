package nd.sdp.android.im.sdk.im.conversation;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.module_im.IMSignedIn;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Screen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * How far the account has read its conversations on another device comes back with the read
 * cursors the IM server answers after the missed messages are fetched: the messages up to the
 * cursor are kept read and the unread count follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class MessageReadCursorTest {

    /**
     * Each test starts signed in to a loopback IM server and is signed out afterwards.
     */
    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();
    /**
     * Subscriptions are unsubscribed in tearDown so their callbacks do not outlive the test.
     */
    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
    }

    @Test
    public void aConversationReadOnAnotherDeviceIsKeptReadAfterTheReconnect() throws Exception {
        final LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        int p2p = EntityGroupType.P2P.getValue();
        for (String text : Arrays.asList("one", "two", "three")) {
            // Three texts from 3001 become messages 1 to 3 of c-ben, all unread.
            transport.deliver("c-ben", p2p, "3001", "Content-Type: text/plain\n\n" + text);
        }
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                IConversation ben = _IMManager.instance.getConversation("c-ben");
                return ben != null && ben.getUnreadMessageAmount() == 3;
            }
        });
        final IConversation ben = _IMManager.instance.getConversation("c-ben");
        assertEquals(3, ben.getUnreadMessageAmount());
        // the read cursor marks the messages the database keeps: the three are kept first (their writes
        // are queued behind the database's other work and may come after the count)
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ids 1 to 3 are the ones the three texts received.
                for (long msgId = 1; msgId <= 3; msgId++) {
                    if (MessageDbOperator.getMessageByMsgId("c-ben", msgId) == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        // Emissions can arrive on threads other than the test's, so both collectors use
        // copy-on-write lists.
        final List<Integer> unreadCounts = new CopyOnWriteArrayList<>();
        mSubscriptions.add(ben.getUnreadCountObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                unreadCounts.add(count);
            }
        }));
        // what the conversation list shows of c-ben each time it is read again
        final List<Integer> listedUnread = new CopyOnWriteArrayList<>();
        mSubscriptions.add(_IMManager.instance.getObservableConversations().subscribe(new Action1<List<IConversation>>() {
            @Override
            public void call(List<IConversation> conversations) {
                for (IConversation conversation : conversations) {
                    if ("c-ben".equals(conversation.getConversationId())) {
                        listedUnread.add(conversation.getUnreadMessageAmount());
                    }
                }
            }
        }));

        // amy reads up to "two" on her other device; this one fetches what it missed when it connects again
        transport.markMessageRead(transport.getMessages("c-ben").get(1));
        // Message index 1 is "two", msgId 2, so the cursor becomes 2. The reconnect makes this
        // device fetch missed messages and then the cursors: 1 and 2 are read, 3 is not, and 3
        // unread minus 2 leaves 1.
        transport.disconnect();
        transport.connect(IMSDKGlobalVariable.getCurrentUid());
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ben.getUnreadMessageAmount() == 1;
            }
        });
        // the answers and the fetch's last steps are over
        IMLogin.awaitMissedMessages();

        // Only after the missed-message fetch has finished can the count no longer move.
        assertEquals(1, ben.getUnreadMessageAmount());
        assertEquals(2, ((ConversationImpl) ben).getBean().getReadCursor());
        assertTrue(MessageDbOperator.getMessageByMsgId("c-ben", 1).isRead());
        assertTrue(MessageDbOperator.getMessageByMsgId("c-ben", 2).isRead());
        assertFalse(MessageDbOperator.getMessageByMsgId("c-ben", 3).isRead());
        // The last count emitted, not just the current value, must be 1.
        assertEquals(Integer.valueOf(1), unreadCounts.get(unreadCounts.size() - 1));
        // the list was read again after the cursors were kept
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listedUnread.contains(1);
            }
        });

        // harmless mistakes: an older cursor (the server keeps the highest), and one of a
        // conversation this device does not keep
        transport.markMessageRead(transport.getMessages("c-ben").get(0));
        // msgId 4 in c-gone, a conversation this device never had; its cursor must not create the
        // conversation.
        IMMessage elsewhere = new IMMessage(new TextMessageBody("not here"));
        elsewhere.setConversationId("c-gone");
        elsewhere.setMsgId(4);
        transport.markMessageRead(elsewhere);
        // Both cursors are asked for directly, and awaitAnswers waits until their answers are
        // handled before the checks.
        IMCore.instance.getQueryService().getConvReadCursorBatch(Arrays.asList("c-ben", "c-gone"));
        transport.awaitAnswers();
        // The cursor for c-gone is dropped and c-gone stays unknown.
        assertNull(_IMManager.instance.getConversation("c-gone"));
        assertEquals(1, ben.getUnreadMessageAmount());
        // Message index 0 set a cursor of 1, below 2, so the kept cursor and the count do not
        // move.
        assertEquals(2, ((ConversationImpl) ben).getBean().getReadCursor());

        // the list read again after that answer is over before the user signs out
        final CountDownLatch listRead = new CountDownLatch(1);
        // The latch opens only when the back scheduler runs this task, which is queued after the
        // answer's work. The 10-second bound makes the test fail instead of hanging.
        ImComExecutor.getInstance().getBackScheduler().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                listRead.countDown();
            }
        });
        assertTrue(listRead.await(10, TimeUnit.SECONDS));
    }
}
