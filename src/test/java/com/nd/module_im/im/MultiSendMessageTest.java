/*
 * Checks the batch-send presenter through a recording view that appends each callback as a string.
 * A batch goes to one person, 3001, and to group 31, and the view sees pending, one progress step
 * per contact, clear, then sent. The VOTE message is skipped while both texts reach both contacts
 * in order, read back from the loopback transport. A second batch whose second message is not JSON
 * ends in clear and failed: the person, who comes first, gets the text before it, and the group
 * gets nothing.
 */
package com.nd.module_im.im;

import android.support.v4.util.Pair;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.im.presenter.IMultiSendMessagePresenter;
import com.nd.module_im.im.presenter.impl.MultiSendMessagePresenter;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Messages sent at once to a person and a group (MultiSendMessagePresenter); signed in as amy. */
@RunWith(RobolectricTestRunner.class)
public class MultiSendMessageTest {
    private final GroupServiceLoopback mGroups = new GroupServiceLoopback();

    @Rule
    public final RuleChain mSession = RuleChain.outerRule(new IMSignedIn()).around(mGroups);

    /**
     * Copy-on-write, because the presenter's callbacks and the test's polling may run on different
     * threads.
     */
    private final List<String> mSeen = new CopyOnWriteArrayList<>();

    private final IMultiSendMessagePresenter.IView mView = new IMultiSendMessagePresenter.IView() {
        @Override
        public void pending() {
            mSeen.add("pending");
        }

        @Override
        public void clearPending() {
            mSeen.add("clear");
        }

        @Override
        public void onProgress(int current, int total) {
            mSeen.add(current + "/" + total);
        }

        @Override
        public void onSendSuccess() {
            mSeen.add("sent");
        }

        @Override
        public void onSendFaild(Throwable throwable) {
            mSeen.add("failed");
        }
    };

    @Test
    public void everyContactGetsEveryMessageAndABrokenMessageEndsTheBatch() throws Exception {
        mGroups.group(31, "Class 1", 3);
        // Creates the P2P conversation with 3001 up front, so its id is known when the transport
        // is read back.
        IConversation ben = _IMManager.instance.createConversation(null, "3001", EntityGroupType.P2P, null);
        List<Pair<ContactCacheType, String>> contacts = Arrays.asList(
                new Pair<>(ContactCacheType.USER, "3001"), new Pair<>(ContactCacheType.GROUP, "31"));
        List<String> messages = Arrays.asList(
                "{\"content_type\":\"TEXT\",\"content\":{\"text\":\"see you at 8\"}}",
                "{\"content_type\":\"VOTE\",\"content\":{\"title\":\"lunch?\"}}",
                "{\"content_type\":\"TEXT\",\"content\":{\"text\":\"bring the forms\"}}");

        MultiSendMessagePresenter presenter = new MultiSendMessagePresenter(mView);
        presenter.sendMessage(messages, contacts);
        Screen.waitFor(() -> mSeen.contains("sent"));
        // Progress counts contacts, not messages: two contacts give 1/2 and 2/2 for three
        // messages.
        assertEquals(Arrays.asList("pending", "1/2", "2/2", "clear", "sent"), mSeen);

        // the two texts reach both; the vote, which this client cannot make, is left out
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Each conversation holds two messages in send order; conv31 is group 31's conversation.
        for (String conversation : new String[]{ben.getConversationId(), "conv31"}) {
            assertEquals(2, transport.getMessages(conversation).size());
            assertTrue(transport.getMessages(conversation).get(0).getRawMessage().contains("see you at 8"));
            assertTrue(transport.getMessages(conversation).get(1).getRawMessage().contains("bring the forms"));
        }

        // a message that is not JSON ends the batch (the error may overtake the progress on its way
        // to the main thread): the person before it has had the text already, the group nothing
        mSeen.clear();
        // The good text comes first, so it reaches the person before the broken second message
        // ends the batch.
        presenter.sendMessage(Arrays.asList("{\"content_type\":\"TEXT\",\"content\":{\"text\":\"late\"}}", "not json"), contacts);
        Screen.waitFor(() -> mSeen.contains("failed"));
        assertEquals("pending", mSeen.get(0));
        // Only the first and the last two entries are fixed, since progress may arrive after the
        // error.
        assertEquals(Arrays.asList("clear", "failed"), mSeen.subList(mSeen.size() - 2, mSeen.size()));
        assertTrue(!mSeen.contains("2/2") && !mSeen.contains("sent"));
        // The person goes from 2 messages to 3, and the group stays at 2.
        assertEquals(3, transport.getMessages(ben.getConversationId()).size());
        assertEquals(2, transport.getMessages("conv31").size());
        // Releases the presenter once both batches are done.
        presenter.release();
    }
}
