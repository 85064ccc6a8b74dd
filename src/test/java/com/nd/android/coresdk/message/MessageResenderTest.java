/*
 * Signs in against a loopback REST server and sends one message over the loopback IM transport. It
 * then removes the transport with IMCore.setServices(null, null), so two further sends fail and
 * stay in the database. Putting the transport back and reconnecting it is what sets off the
 * resend. The test polls the transport's stored messages until three texts arrive, then checks
 * their order, the stored status and msgId, and that no unsent message remains. tearDown restores
 * the transport before signing out because the test swaps it.
 */
package com.nd.android.coresdk.message;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteManager;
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
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Messages that could not be sent go out again when IM is connected again and has fetched what it missed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class MessageResenderTest {

    private RestServer mServer;
    private LoopbackIMTransport mTransport;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        IMLogin.signIn(mServer);
        UcAdapterComponent.onLoginSuccess();
        // The transport is kept in a field because IMCore cannot hand it back while the services
        // are set to null.
        mTransport = (LoopbackIMTransport) IMCore.instance.getConnectService();
    }

    @After
    public void tearDown() throws Exception {
        // Puts the loopback transport back into IMCore, so signOut runs with it in place whatever
        // the test left there.
        IMCore.instance.setServices(mTransport, mTransport);
        IMLogin.signOut(mServer);
    }

    private static IMMessage text(String text) {
        return new IMMessage(new TextMessageBody(text));
    }

    private List<String> sentTexts(String conversationId) {
        List<String> texts = new ArrayList<>();
        for (IMMessage message : mTransport.getMessages(conversationId)) {
            // The raw message is trimmed, so each entry is just the text as it was sent.
            texts.add(message.getRawMessage().trim());
        }
        return texts;
    }

    @Test
    public void failedMessagesAreSentAgainOldestFirstAfterTheReconnect() throws Exception {
        // the fetch the login started is over (a message being sent meanwhile would count as unsent)
        mTransport.awaitAnswers();
        // Polls up to 150 times at 20 ms for message completion to report that it has finished.
        for (int i = 0; i < 150 && !MessageCompleteManager.INSTANCE.isCompleteFinished(); i++) {
            Thread.sleep(20);
        }
        // its listeners follow its end
        Thread.sleep(100);
        IConversation ben = _IMManager.instance.createConversation(null, "3001", EntityGroupType.P2P, null);
        assertTrue(ben.sendMessage(MessageTransfer.translate(text("before"))));

        // the transport is gone: the messages fail and are kept so
        IMCore.instance.setServices(null, null);
        IMMessage first = text("offline one");
        IMMessage second = text("offline two");
        assertFalse(ben.sendMessage(MessageTransfer.translate(first)));
        assertFalse(ben.sendMessage(MessageTransfer.translate(second)));
        // The failed send is expected in the database with status 2.
        assertEquals(2, MessageDbOperator.getMessageByLocalMsgId(ben.getConversationId(), first.getLocalMsgID()).getStatus());

        IMCore.instance.setServices(mTransport, mTransport);
        mTransport.disconnect();
        mTransport.connect(IMSDKGlobalVariable.getCurrentUid());
        // Waits for three texts: the one sent before plus the two resent ones.
        for (int i = 0; i < 150 && sentTexts(ben.getConversationId()).size() < 3; i++) {
            Thread.sleep(20);
        }

        // the message sent before is not sent twice
        assertEquals("[before, offline one, offline two]", sentTexts(ben.getConversationId()).toString());
        IMMessage resent = MessageDbOperator.getMessageByLocalMsgId(ben.getConversationId(), first.getLocalMsgID());
        // After the resend the stored row is expected with status 3 and msgId 2, the second
        // message the server took in this conversation.
        assertEquals(3, resent.getStatus());
        assertEquals(2, resent.getMsgId());
        assertTrue(MessageDbOperator.getAllUnSuccessMessage().isEmpty());
    }
}
