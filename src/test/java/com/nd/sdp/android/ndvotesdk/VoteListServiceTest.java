/*
 * Checks that VoteListService.getVoteList pages the votes stored on a local REST server and
 * attaches each vote's publisher, read from the UC user service on that same server. Accounts are
 * created through the UC sign-up endpoint before anyone logs in, and then one of them logs in for
 * the list calls. tearDown logs out and stops the server, so no session carries over to the next
 * test.
 */
package com.nd.sdp.android.ndvotesdk;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.sdp.android.ComponentProperties;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfoList;
import com.nd.sdp.android.ndvotesdk.service.impl.VoteListService;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The vote list from the loopback vote service, each vote with its publisher from UC. */
@RunWith(RobolectricTestRunner.class)
public class VoteListServiceTest {

    private static final String BASE = "/vote/v0.1";
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ComponentProperties.startFactoryWith(VoteRequireUrl.COMPONENT_ID, VoteRequireUrl.HOST_KEY, mServer.url(BASE));
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    /**
     * Posts a new UC account with a fixed password and returns the id the server assigns.
     * OPTION_NO_AUTHORIZATION lets the request go out before anyone is logged in.
     */
    private long user(String name, String nickName) throws Exception {
        ClientResource cr = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("login_name", name).put("password", "pw").put("nick_name", nickName).toString());
        return new JSONObject(cr.post()).getLong("id");
    }

    private void vote(String title, long uid) {
        ObjectNode vote = JsonNodeFactory.instance.objectNode();
        // Each vote is stored with status 1 and the given uid. The service resolves that uid to a
        // publisher.
        vote.put("title", title).put("uid", uid).put("status", 1);
        mServer.store().create(BASE + "/votes", vote);
    }

    @Test
    public void theVotesComePagedWithTheirPublishers() throws Exception {
        long amy = user("amy", "Amy");
        long ben = user("ben", "Ben");
        // The list calls below run under amy's session.
        UCManager.getInstance().login("amy", "pw");
        vote("Class trip", amy);
        vote("Lunch menu", ben);
        vote("Team name", amy);
        // a publisher UC does not know
        vote("Old poll", 99999);

        // The call uses offset 0 and page size 2. The count is the total of 4 stored votes, while
        // the items hold only the first two, in the order they were stored.
        VoteInfoList first = VoteListService.getInstance().getVoteList("", 1, 0, 2);
        assertEquals(4, first.getCount());
        assertEquals(2, first.getItems().size());
        assertEquals("Class trip", first.getItems().get(0).getTitle());
        assertEquals("Amy", first.getItems().get(0).getUser().getNickname());
        assertEquals("Ben", first.getItems().get(1).getUser().getNickname());

        // Offset 2 returns the third and fourth votes. UC has no account for uid 99999, so that
        // vote comes back with a null user and the call does not fail.
        VoteInfoList second = VoteListService.getInstance().getVoteList("", 1, 2, 2);
        assertEquals("Team name", second.getItems().get(0).getTitle());
        assertNull(second.getItems().get(1).getUser());
        // Every request to the votes endpoint, for either page, must carry status=1 and
        // scope_type=1.
        for (RestServer.Request request : mServer.requests()) {
            if (request.path().endsWith("/votes")) {
                assertEquals("1", request.query("status"));
                assertEquals("1", request.query("scope_type"));
            }
        }
    }
}
