/*
 * Runs the whole sign-in and official-account sync against a loopback REST server and a loopback
 * IM transport, then checks which conversations survive a fetch of missed messages. setUp starts
 * the server and binds the PSP and agent base URLs to it. It then stores two accounts and three
 * agent records, signs in, and subscribes the signed-in user to account 1 only. tearDown signs out
 * and unbinds both URLs. The test waits for the account sync, takes the transport offline, queues
 * one P2P message from each of the three senders, reconnects, and polls until the expected state
 * appears before asserting.
 */
package nd.sdp.android.im.sdk.psp;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk.SynState;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import servers.RestServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Missed messages of official accounts the user no longer follows leave no conversation once fetched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class MessageCompleteListenerForPspTest {

    /**
     * Prefix for both the full account list (BASE + "/psps") and the user's subscriptions; the
     * same string is bound as the PSP URL, so the code under test reads from these store paths.
     */
    private static final String BASE = "/psp/v0.1";
    /**
     * FOLLOWED and DROPPED are the uri values of accounts 1 and 2. Their decimal strings are also
     * the agent-store keys and the sender ids of the delivered messages, which is how a message is
     * tied to an account.
     */
    private static final long FOLLOWED = 0x1000000000001L;
    private static final long DROPPED = 0x1000000000002L;
    /**
     * BOT has an agent record but no entry under /psps.
     */
    private static final long BOT = 0x1000000000003L;
    private final ObjectMapper mMapper = new ObjectMapper();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        // url() comes from the running server, so the server must be started before the base URLs
        // are bound.
        mServer = Loopback.start();
        GlobalHttpConfig.bindArgument(OfficialAccountOperator.KEY_PSP_URL, mServer.url(BASE));
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_AGENT_URL, mServer.url("/agent/v0.1"));
        account(1, FOLLOWED);
        account(2, DROPPED);
        // Agent records are keyed by the sender's decimal uri; the two accounts are marked "PSP"
        // and the bot "APP".
        mServer.store().put("/agent/v0.1/agents", String.valueOf(FOLLOWED), mMapper.createObjectNode().put("agent", "PSP"));
        mServer.store().put("/agent/v0.1/agents", String.valueOf(DROPPED), mMapper.createObjectNode().put("agent", "PSP"));
        mServer.store().put("/agent/v0.1/agents", String.valueOf(BOT), mMapper.createObjectNode().put("agent", "APP"));
        IMLogin.signIn(mServer);
        // Read only after signIn, since the subscription path below embeds the signed-in user's
        // id.
        String me = String.valueOf(UCManager.getInstance().getCurrentUserId());
        // The subscription entry is a copy of account 1's stored node under key "1", so the user
        // follows account 1 only while account 2 remains in the full list.
        mServer.store().put(BASE + "/users/" + me + "/subscriptions", "1", mServer.store().get(BASE + "/psps", "1"));
    }

    /**
     * Stores an account under its id, and conv_id becomes "psp" + id; for example, id 2 gives
     * "psp2". The uri is the sender id used later.
     */
    private void account(long id, long uri) {
        mServer.store().put(BASE + "/psps", String.valueOf(id), mMapper.createObjectNode().put("psp_id", id)
                .put("uri", uri).put("conv_id", "psp" + id).put("psp_name", "Account " + id).put("type", "SUB"));
    }

    @After
    public void tearDown() throws Exception {
        IMLogin.signOut(mServer);
        // Binding both keys back to null keeps later tests from reaching this test's server.
        GlobalHttpConfig.bindArgument(OfficialAccountOperator.KEY_PSP_URL, null);
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_AGENT_URL, null);
    }

    @Test
    public void conversationsOfAccountsNoLongerFollowedAreDroppedAfterTheFetch() throws Exception {
        // Starts the post-login work that syncs official accounts. The loop then polls every 20 ms
        // for at most 500 rounds (10 s) and ends either way, so a sync that never succeeds shows
        // up as a failed assert.
        UcAdapterComponent.onLoginSuccess();
        for (int i = 0; i < 500 && MyOfficialAccounts.INSTANCE.getPspInitState() != SynState.success; i++) {
            Thread.sleep(20);
        }
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        transport.awaitAnswers();
        // Messages delivered while disconnected are not pushed live; they come back as missed
        // messages once the transport reconnects below.
        transport.disconnect();
        int p2p = EntityGroupType.P2P.getValue();
        transport.deliver("c-followed", p2p, String.valueOf(FOLLOWED), "Content-Type: text/plain\n\nnews");
        transport.deliver("c-dropped", p2p, String.valueOf(DROPPED), "Content-Type: text/plain\n\nold news");
        // an agent that is no official account keeps its conversation
        transport.deliver("c-bot", p2p, String.valueOf(BOT), "Content-Type: text/plain\n\nbeep");
        // Reconnecting as the current user brings in the three queued messages, and awaitAnswers
        // lets the replies to that finish.
        transport.connect(IMSDKGlobalVariable.getCurrentUid());
        transport.awaitAnswers();
        // Polls again for at most 10 s until the bot conversation exists and the dropped account's
        // conversation is gone, since both depend on the fetch being handled; c-followed is not
        // polled, only asserted.
        for (int i = 0; i < 500 && (_IMManager.instance.getConversation("c-bot") == null
                || _IMManager.instance.getConversation("c-dropped") != null); i++) {
            Thread.sleep(20);
        }

        assertNotNull(_IMManager.instance.getConversation("c-followed"));
        assertNotNull(_IMManager.instance.getConversation("c-bot"));
        assertNull(_IMManager.instance.getConversation("c-dropped"));
    }
}
