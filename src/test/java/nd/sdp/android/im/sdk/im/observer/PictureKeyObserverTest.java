/*
 * Tests picture keys on a loopback server after sign-in and the login steps. Pictures are sent in
 * a P2P conversation and received on conversation c-cal. Their keys are then read from
 * PictureKeyTableOperator, which is polled because the keys are written asynchronously. Deleting
 * or recalling a sent picture must remove its key.
 */
package nd.sdp.android.im.sdk.im.observer;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The picture keys of the pictures sent and received (wrapped by the program as picture messages)
 * are kept through the common observers the message dispatcher tells, and dropped when their
 * message is deleted or recalled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class PictureKeyObserverTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        IMLogin.signIn(mServer);
        UcAdapterComponent.onLoginSuccess();
    }

    @After
    public void tearDown() throws Exception {
        IMLogin.signOut(mServer);
    }

    /**
     * Builds an image body that holds only a name and translates the IMMessage into the SDK
     * message type, which is an IPictureMessage.
     */
    private static ISDPMessage picture(String name) {
        ImageBody body = new ImageBody();
        body.setName(name);
        return MessageTransfer.translate(new IMMessage(body));
    }

    /**
     * Polls up to 100 times, sleeping 20 ms between rounds, until the conversation holds the
     * expected number of keys. It returns the last list read even if that number never comes, so
     * the caller's asserts report the mismatch.
     */
    private static List<String> keyNames(String conversationId, int expected) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            names.clear();
            for (PictureKeyMessage key : PictureKeyTableOperator.getPictureKeyList(conversationId, 0, 10)) {
                names.add(key.getName());
            }
            if (names.size() == expected) {
                break;
            }
            Thread.sleep(20);
        }
        return names;
    }

    @Test
    public void picturesSentAndReceivedKeepTheirKeysUntilDeletedOrRecalled() throws Exception {
        // A P2P conversation with user 3001, which the sent pictures and the text message go to.
        IConversation ben = _IMManager.instance.createConversation(null, "3001", EntityGroupType.P2P, null);
        ISDPMessage first = picture("first.jpg");
        assertTrue(first instanceof IPictureMessage);
        assertTrue(ben.sendMessage(first));
        ISDPMessage second = picture("second.png");
        assertTrue(ben.sendMessage(second));
        // A text message is sent too. It must add no key, so the wait for exactly 2 keys holds.
        assertTrue(ben.sendMessage(MessageTransfer.translate(new IMMessage(new TextMessageBody("no picture here")))));
        List<String> sent = keyNames(ben.getConversationId(), 2);
        assertEquals(2, sent.size());
        assertTrue(sent.contains("first.jpg") && sent.contains("second.png"));

        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Received as if from user 3002. The JSON body carries the name kept as the key.
        transport.deliver("c-cal", EntityGroupType.P2P.getValue(), "3002",
                "Content-Type: image/json\n\n{\"name\":\"from-cal.gif\",\"width\":20,\"height\":10}");
        // a picture whose content is no JSON has no body: it keeps no key
        transport.deliver("c-cal", EntityGroupType.P2P.getValue(), "3002", "Content-Type: image/json\n\nnot json");
        // Only one key arrives, since the second message's content did not parse.
        List<String> received = keyNames("c-cal", 1);
        assertEquals(1, received.size());
        assertEquals("from-cal.gif", received.get(0));

        assertTrue(ben.deleteMessage(first));
        // Deleting first drops its key and leaves second.png.
        assertEquals("[second.png]", keyNames(ben.getConversationId(), 1).toString());
        assertTrue(ben.recallMessage(second));
        // Recalling second removes the last key, so the wait ends at zero.
        assertEquals(0, keyNames(ben.getConversationId(), 0).size());
    }
}
