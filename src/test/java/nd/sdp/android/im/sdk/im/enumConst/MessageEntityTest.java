/*
 * Checks how MessageEntity sorts senders, using a local RestServer that acts as the agent service.
 * Two agent accounts are seeded, one of kind PSP and one of kind APP with a url. The test checks
 * each kind of sender, then empties the server to show that agents already read are kept.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.sdk.EnvironmentConfig;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Who a message is from: people, anonymous senders, and agent accounts read from the agent service. */
@RunWith(RobolectricTestRunner.class)
public class MessageEntityTest {

    /**
     * Ids of the two agent accounts seeded on the server.
     */
    private static final String OFFICIAL = "281474976710700";
    private static final String APP = "281474976710701";
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_AGENT_URL, mServer.url("/agent/v0.1"));
        ObjectMapper mapper = new ObjectMapper();
        // A PSP agent becomes PUBLIC_NUMBER. The APP agent with a url becomes APP_AGENT.
        mServer.store().put("/agent/v0.1/agents", OFFICIAL, mapper.createObjectNode().put("agent", "PSP"));
        mServer.store().put("/agent/v0.1/agents", APP, mapper.createObjectNode().put("agent", "APP").put("url", "cmp://app/main"));
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_AGENT_URL, null);
        mServer.stop();
    }

    @Test
    public void sendersAreToldApartAndAgentsAreReadOnceAndKept() {
        // A plain number such as "2001" is a person, and "A123" is an anonymous sender.
        assertEquals(MessageEntity.PERSON, MessageEntity.getType("2001"));
        assertEquals(MessageEntity.ANONYMOUS, MessageEntity.getType("A123"));
        assertEquals(MessageEntity.PUBLIC_NUMBER, MessageEntity.getType(OFFICIAL));
        assertEquals(MessageEntity.APP_AGENT, MessageEntity.getType(APP));
        // The earlier lookups for APP have filled the cache, url included.
        assertEquals("cmp://app/main", AgentUserManager.getAgentUserFromCache(APP).getUrl());

        // kept: known without the service
        mServer.store().clear();
        // Answered from what was kept, with no service left behind it.
        assertEquals("PSP", AgentUserManager.getAgentUser(OFFICIAL).getAgent());
        // an agent the service does not know
        assertNull(AgentUserManager.getAgentUserSync("281474976710799"));
    }
}
