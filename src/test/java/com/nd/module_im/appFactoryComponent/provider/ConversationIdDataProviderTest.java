package com.nd.module_im.appFactoryComponent.provider;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The IM component's conversation id provider (com.nd.im.conversation.id_provider): the
 * conversation id of a user (its one-to-one entity group on the IM service) or of a group.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationIdDataProviderTest {
    /**
     * One mapper for the class; only user() uses it, to parse the request bodies.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private RestServer mServer;
    private long mAmy;
    private long mBob;

    @Before
    public void setUp() throws Exception {
        // The server must start before user(), because user() creates the accounts in this
        // server's store.
        mServer = Loopback.start();
        mAmy = user("amy");
        mBob = user("bob");
        // Amy signs in last, so the first lookup is made as amy.
        Loopback.signIn("amy");
    }

    @After
    public void tearDown() {
        UcAdapterComponent.logout();
        IMDbUtils.close();
        Loopback.stop(mServer);
    }

    @Test
    public void conversationIdsOfUsersAndGroups() throws Exception {
        IKvDataProvider provider = AppFactory.instance().getIApfData().getDataCenter()
                .getKvProvider("com.nd.im.conversation.id_provider");

        // the IM entity group service gives amy's chat with bob the id it gives bob's with amy
        String withBob = provider.getString("{\"id\":\"" + mBob + "\",\"type\":0}");
        assertTrue(withBob.startsWith("{\"convId\":\""));
        // Amy signs out before bob signs in, so the second lookup is asked as bob. Equal ids show
        // the same entity group from both sides.
        UcAdapterComponent.logout();
        Loopback.signIn("bob");
        assertEquals(withBob, provider.getString("{\"id\":\"" + mAmy + "\",\"type\":0}"));
        // no entity group with that user on the service
        assertNull(provider.getString("{\"id\":\"4040\",\"type\":0}"));
        // a group not in the user's groups, a request that is no JSON, no request
        assertEquals("{}", provider.getString("{\"id\":\"77\",\"type\":1}"));
        // A request that is not JSON gives "{}", as an unknown group does. An empty request gives
        // null, as an unknown user does.
        assertEquals("{}", provider.getString("bob"));
        assertNull(provider.getString(""));
    }

    private long user(String login) throws Exception {
        ObjectNode user = mServer.store().create(UcSignIn.BASE_PATH + "/users",
                (ObjectNode) MAPPER.readTree("{\"login_name\":\"" + login + "\",\"password\":\"pw\",\"nick_name\":\"" + login + "\"}"));
        // The id the store assigned on create; the requests above send it as the user's id.
        return user.get("id").asLong();
    }
}
