/*
 * Tests UCManager against a RestServer with the UcSignIn handlers installed at UcSignIn.BASE_PATH.
 * It covers wrong and right passwords, the current user with its organization info, and MAC
 * signing of requests. setUp binds the UC base URL argument to the server, then creates an
 * organization and a user through unsigned posts. tearDown signs out, unbinds the argument and
 * stops the server.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** UC sign-in against the stand-in: login, the current user, and request signing. */
@RunWith(RobolectricTestRunner.class)
public class UCManagerTest {

    private RestServer mServer;
    private long mUid;

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        UcSignIn.install(mServer, UcSignIn.BASE_PATH);
        // Addresses written as "${" + UC_BASE_URL_KEY + "}" resolve through this binding, which is
        // how the signed requests below reach mServer.
        GlobalHttpConfig.bindArgument(UCManager.UC_BASE_URL_KEY, mServer.url(UcSignIn.BASE_PATH));
        // The organization is created first because the user's org_exinfo carries its id. The same
        // name is repeated so that getOrgName and getOrganization can both be checked against it.
        long orgId = create("/organizations", new JSONObject().put("org_name", "Learning Portal"));
        mUid = create("/users", new JSONObject().put("login_name", "alice").put("password", "s3cret")
                .put("nick_name", "Alice").put("org_exinfo", new JSONObject().put("org_id", orgId)
                        .put("org_name", "Learning Portal").put("real_name", "Alice Liu")));
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        // Binding null clears the address, so a later test cannot resolve to this test's stopped
        // server.
        GlobalHttpConfig.bindArgument(UCManager.UC_BASE_URL_KEY, null);
        mServer.stop();
    }

    @Test
    public void loginSetsTheCurrentUserAndAWrongPasswordRaises() throws Exception {
        UCManager manager = UCManager.getInstance();
        try {
            // A wrong password raises AccountException with the code UC/PASSWORD_NOT_CORRECT and
            // leaves the manager a guest: no current user and a user id of 0.
            manager.login("alice", "wrong");
            fail("a wrong password must raise");
        } catch (AccountException e) {
            assertEquals("UC/PASSWORD_NOT_CORRECT", e.getErrorCode());
        }
        assertTrue(manager.isGuest());
        assertNull(manager.getCurrentUser());
        assertEquals(0, manager.getCurrentUserId());

        // login answers the very CurrentUser the manager then holds.
        CurrentUser current = manager.login("alice", "s3cret");
        assertSame(current, manager.getCurrentUser());
        assertFalse(manager.isGuest());
        assertEquals(mUid, manager.getCurrentUserId());
        User user = current.getUserInfo();
        assertEquals("Alice", user.getNickName());
        assertEquals("Alice Liu", user.getOrgExInfo().get("real_name"));
        assertEquals("Learning Portal", manager.getOrgName());
        assertEquals("Learning Portal", user.getOrganization().getOrgName());
        assertNotNull(current.getMacToken().getCurrentTime());
        // The user info is cached by uid, and the cache answers the same instance.
        assertSame(user, User.getUserInfoFromCache(mUid));

        manager.logout();
        assertTrue(manager.isGuest());
        assertEquals(0, manager.getCurrentUserId());
    }

    @Test
    public void signedRequestsCarryTheMacHeaderUntilLogout() throws Exception {
        UCManager manager = UCManager.getInstance();
        manager.login("alice", "s3cret");
        // The access token is kept so the Authorization header and the MAC content can be compared
        // with it.
        String token = manager.getCurrentUser().getMacToken().getAccessToken();

        // the stand-in checks the mac: the signed request is answered
        ClientResource cr = new ClientResource("${" + UCManager.UC_BASE_URL_KEY + "}/users/" + mUid);
        assertEquals("Alice", cr.get(User.class).getNickName());
        String authorization = mServer.lastRequest().header("Authorization");
        // The header begins with MAC id="<token>",nonce=", so it is signed with this login's
        // token.
        assertTrue(authorization, authorization.startsWith("MAC id=\"" + token + "\",nonce=\""));
        // getMACContent, given only a host and a URI, answers JSON that carries the same
        // access_token.
        JSONObject mac = new JSONObject(manager.getMACContent(new SimpleRequest("127.0.0.1", "/"), false));
        assertEquals(token, mac.getString("access_token"));

        manager.logout();
        // With nobody signed in, getMACContent answers an empty string.
        assertEquals("", manager.getMACContent(new SimpleRequest("127.0.0.1", "/"), false));
        try {
            // The same address without a login is sent with no Authorization header and is refused
            // with 401.
            new ClientResource("${" + UCManager.UC_BASE_URL_KEY + "}/users/" + mUid).get();
            fail("an unsigned request must be refused");
        } catch (ResourceException e) {
            assertEquals(401, e.getStatus().getCode());
        }
        assertNull(mServer.lastRequest().header("Authorization"));
    }

    /** Creates an item through the server, as any client would, and answers its id. */
    private long create(String collection, JSONObject item) throws Exception {
        ClientResource cr = new ClientResource(mServer.url(UcSignIn.BASE_PATH + collection));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(item.toString());
        return new JSONObject(cr.post()).getLong("id");
    }

    /**
     * A minimal IRequestDelegate giving getMACContent a host and a URI. setRequestHead ignores
     * headers and getMethod answers 0.
     */
    private static final class SimpleRequest implements com.nd.smartcan.core.security.IRequestDelegate {
        private final String mHost;
        private final String mUri;

        SimpleRequest(String host, String uri) {
            mHost = host;
            mUri = uri;
        }

        @Override
        public void setRequestHead(String name, String value) {
        }

        @Override
        public int getMethod() {
            return 0;
        }

        @Override
        public String getHost() {
            return mHost;
        }

        @Override
        public String getURI() {
            return mUri;
        }
    }
}
