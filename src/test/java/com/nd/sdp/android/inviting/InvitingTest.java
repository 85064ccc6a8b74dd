/*
 * Owns the one loopback invitation server that all invitation tests share, along with a
 * sign-up-and-login helper. It also tests the SDK's code calls and its paged reward list directly.
 * server() starts the server lazily and installs the invitation and user sign-in routes. Each
 * setUp empties the store and points the component's host setting at the server, and each tearDown
 * logs out. The signIn helpers post a new user without authorization, log that user in through
 * UCManager and return the new id.
 */
package com.nd.sdp.android.inviting;

import com.nd.sdp.android.ComponentProperties;
import com.nd.sdp.android.inviting.util.RewardUtil;
import com.nd.sdp.android.invitsdk.InviteSdkManager;
import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.sdp.android.invitsdk.entity.CommonList;
import com.nd.sdp.android.invitsdk.entity.ItemType;
import com.nd.sdp.android.invitsdk.entity.UserRewardInfo;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import servers.InviteServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Invitations against the loopback invitation service, the host set in the component's properties. */
@RunWith(RobolectricTestRunner.class)
public class InvitingTest {

    /**
     * Path under which the invitation routes are installed.
     */
    private static final String BASE = "/invite/v0.1";
    /** InviteConfig keeps the host it read first, so all invitation tests share one server. */
    private static RestServer sServer;

    /** The one invitation service of the invitation tests. */
    static RestServer server() throws Exception {
        // The server is started only on first use. Later calls, including those from
        // InvitingPagesTest, get the same instance.
        if (sServer == null) {
            sServer = Loopback.start();
            // Installs the invitation routes under BASE, next to the user routes under UcSignIn's
            // base path.
            InviteServer.install(sServer, BASE, UcSignIn.BASE_PATH);
        }
        return sServer;
    }

    @Before
    public void setUp() throws Exception {
        // Calls server() rather than reading sServer, so the server exists even when this class
        // runs before any other.
        server().store().clear();
        // Points the component's host server URL at the invitation path of the loopback server.
        ComponentProperties.startFactoryWith(InviteConfig.COMPONENT_ID, InviteConfig.HOST_SERVER_URL_KEY, sServer.url(BASE));
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
    }

    static long signIn(String name) throws Exception {
        return signIn(sServer, name);
    }

    static long signIn(RestServer server, String name) throws Exception {
        // Each call creates a new user, so a name can be reused only after the store has been
        // cleared.
        ClientResource cr = new ClientResource(server.url(UcSignIn.BASE_PATH + "/users"));
        // Sign-up is posted without authorization, because no one is logged in yet.
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("login_name", name).put("password", "pw").toString());
        // The response body carries the new user's id.
        long uid = new JSONObject(cr.post()).getLong("id");
        UCManager.getInstance().login(name, "pw");
        return uid;
    }

    @Test
    public void anInvitedUserEntersTheInvitersCode() throws Exception {
        long amy = signIn("amy");
        String amysCode = InviteSdkManager.INSTANCE.getMyCode(amy);
        // A code is six characters long, and asking again returns the same code.
        assertEquals(6, amysCode.length());
        assertEquals(amysCode, InviteSdkManager.INSTANCE.getMyCode(amy));
        UCManager.getInstance().logout();

        signIn("ben");
        // A freshly signed-up user is not yet marked as invited.
        assertFalse(InviteSdkManager.INSTANCE.check());
        try {
            InviteSdkManager.INSTANCE.verify("NOCODE");
            fail("an unknown code must be refused");
        } catch (DaoException e) {
            // An unknown code is refused with HTTP 404 and leaves the user uninvited.
            assertEquals(404, e.getStatus().getCode());
        }
        assertFalse(InviteSdkManager.INSTANCE.check());
        // The lower-case form of the code is accepted, so code matching ignores letter case.
        InviteSdkManager.INSTANCE.verify(amysCode.toLowerCase());
        assertTrue(InviteSdkManager.INSTANCE.check());
    }

    @Test
    public void theRewardListIsPagedAndTypedByRewardType() throws Exception {
        long amy = signIn("amy");
        // Five rewards cycle through the three types and carry gold 0, 10, 20, 30 and 40, so item
        // i has type types[i % 3] and gold 10 * i.
        String[] types = {"INVITED_REWARD", "INVITE_REWARD", "EXTENAL_REWARD"};
        for (int i = 0; i < 5; i++) {
            com.fasterxml.jackson.databind.node.ObjectNode item =
                    com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.objectNode();
            item.put("reward_type", types[i % 3]).put("gold", 10 * i);
            sServer.store().create(BASE + "/users/" + amy + "/reward", item);
        }
        // The arguments are the 1-based page and the page size. Page 2 of size 2 holds items 2 and
        // 3, with gold 20 and 30, while the count stays the total of 5.
        CommonList<UserRewardInfo> second = InviteSdkManager.INSTANCE.getRewardInfos(2, 2);
        assertEquals(5, second.getCount());
        assertEquals(2, second.getItems().size());
        assertEquals(20, second.getItems().get(0).getGold());
        assertEquals(30, second.getItems().get(1).getGold());
        // the reward type sets the list row type: the third item is of the first type again
        assertEquals(ItemType.INVITED_REWARD, InviteSdkManager.INSTANCE.getRewardInfos(1, 5).getItems().get(3).getItemType());
        // Item 2 has type types[2], which is EXTENAL_REWARD.
        assertEquals(ItemType.EXTENAL_REWARD, second.getItems().get(0).getItemType());
        // the rewards list shows each reward as text
        second.getItems().get(0).setFlower(3);
        // Flowers come before gold, joined by a comma with no space.
        assertEquals("3 flowers,20 gold", RewardUtil.getReward(RuntimeEnvironment.getApplication(), second.getItems().get(0)));
        // A reward with no amounts gives an empty string.
        assertEquals("", RewardUtil.getReward(RuntimeEnvironment.getApplication(), new UserRewardInfo()));
    }
}
