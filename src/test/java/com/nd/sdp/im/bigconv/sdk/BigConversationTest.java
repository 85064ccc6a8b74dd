package com.nd.sdp.im.bigconv.sdk;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Messages missed while not connected, over the loopback IM transport: a big department group's
 * newest one at the connect, the ones before it fetched from the conversation's history, its
 * online ones after; a one-to-one conversation's as offline messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class BigConversationTest {

    private static final String GROUPS = "/group/v0.1";
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, mServer.url(GROUPS));
        IMLogin.signIn(mServer);
        mServer.store().put(GROUPS + "/users/" + UCManager.getInstance().getCurrentUserId() + "/groups", "7",
                new ObjectMapper().createObjectNode().put("gid", 7).put("convid", "c-dept").put("groupName", "Maths").put("tag", 1));
        UcAdapterComponent.onLoginSuccess();
    }

    @After
    public void tearDown() throws Exception {
        IMLogin.signOut(mServer);
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, null);
    }

    @Test
    public void missedMessagesArriveAtTheConnectAndTheBigGroupsGapIsFilled() throws Exception {
        assertEquals("Maths", MyGroups.getInstance().getAllGroupDb().get(0).getGroupName());
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        transport.disconnect();
        for (String text : new String[]{"one", "two", "three"}) {
            transport.deliver("c-dept", 6, "3001", "Content-Type: text/plain\n\n" + text);
        }
        transport.deliver("c-ben", EntityGroupType.P2P.getValue(), "3001", "Content-Type: text/plain\n\nhi amy");
        // a big conversation of no group the user has: nothing is kept
        transport.deliver("c-none", 6, "3001", "Content-Type: text/plain\n\nlost");
        transport.connect(IMSDKGlobalVariable.getCurrentUid());

        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts("c-dept").size() == 3 && texts("c-ben").size() == 1;
            }
        });
        assertEquals("[three, two, one]", texts("c-dept").toString());
        assertEquals("[hi amy]", texts("c-ben").toString());
        assertNull(ConversationManager.getInstance().getConversation("c-none"));
        assertEquals(6, ConversationManager.getInstance().getConversation("c-dept").getEntityGroupTypeValue());

        transport.deliver("c-dept", 6, "3002", "Content-Type: text/plain\n\nfour");
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts("c-dept").size() == 4;
            }
        });
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BigConvCompleteRecord record = CompleteRecordDbOperator.getCompleteRecord("c-dept");
                return record != null && record.getFirstSegment().getMaxId() == 4;
            }
        });
        MessageSegment held = CompleteRecordDbOperator.getCompleteRecord("c-dept").getFirstSegment();
        assertEquals(1, held.getMinId());
        assertNull(held.getNext());
    }

    /** The conversation's kept messages, newest first (big conversations have no IConversation wrapper). */
    private static List<String> texts(String conversationId) {
        List<String> texts = new ArrayList<>();
        for (ISDPMessage message : MessageTransfer.translate(MessageDbOperator.getEarlierMessages(conversationId, 0, 10))) {
            texts.add(((ITextMessage) message).getText());
        }
        return texts;
    }
}
