/*
 * Tests, against a loopback REST server started and stopped around each test, how the UC SDK
 * behaves when the service turns down a signed request. One test deletes the login's token from
 * the server's store, then checks the error code, a single call to the invalid-token listener and
 * the cleared current user. The other shifts the server's clock by an hour, then checks that the
 * SDK fetches the server time once, adopts it and still gets the user info.
 */
package com.nd.uc.account;

import com.nd.sdp.uc.UcTestApp;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.uc.account.interfaces.IAuthenticationManager;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.listener.OnInvalidTokenListener;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** A token the service no longer knows: the signed request is refused, the login is cleared, the listener told; a clock off the server's is resynced. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        // The server is started before the SDK is configured, and it is stopped again in tearDown
        // after each test.
        mServer = UcTestApp.start();
        UcTestApp.configureSdk();
    }

    @After
    public void tearDown() {
        Loopback.stop(mServer);
    }

    @Test
    public void invalidTokenClearsTheLoginAndTellsTheListener() throws Exception {
        UcTestApp.createUser(mServer, "fay", "pw");
        IAuthenticationManager auth = NdUcDagger.instance.getIAuthenticationManager();
        auth.login("fay", "pw", null, null);
        // An AtomicInteger lets the anonymous listener change a counter that the test method holds
        // as a final local.
        final AtomicInteger invalid = new AtomicInteger();
        auth.registerInvalidTokenListener(new OnInvalidTokenListener() {
            @Override
            public void onInvalidToken() {
                invalid.incrementAndGet();
            }
        });
        // signed with the token's MAC key: accepted
        assertEquals("fay", auth.getCurrentUser().getCurrentUserInfo().getNickName());

        // Removing the token's record from the server's store means the next request signed with
        // that access token is refused.
        mServer.store().remove(UcSignIn.BASE_PATH + "/tokens", auth.getCurrentUser().getMacToken().getAccessToken());
        try {
            auth.getCurrentUser().getCurrentUserInfo();
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("UC/AUTH_INVALID_TOKEN", e.getErrorCode());
        }
        // The failing request called the listener exactly once, not once per attempt or per
        // caller.
        assertEquals(1, invalid.get());
        assertNull(auth.getCurrentUser());
    }

    @Test
    public void aNonceOffTheServerClockResyncsTheServerTimeAndIsSentAgain() throws Exception {
        UcTestApp.createUser(mServer, "gil", "pw");
        IAuthenticationManager auth = NdUcDagger.instance.getIAuthenticationManager();
        auth.login("gil", "pw", null, null);
        // This is the service time from before the clock shift, the baseline for the later
        // comparison.
        long before = auth.getServiceTime();
        // the service's clock runs an hour ahead of the time the client got at login
        mServer.store().put(UcSignIn.BASE_PATH + "/server_clock", "offset",
                new ObjectMapper().createObjectNode().put("offset_ms", 3600000L));
        try {
            assertEquals("gil", auth.getCurrentUser().getCurrentUserInfo().getNickName());
            // The offset is 3600000 ms; checking for more than 3500000 ms leaves 100000 ms of
            // slack for time that passes during the test.
            assertTrue(auth.getServiceTime() - before > 3500000L);
            // The server's record of requests holds exactly one call to /server/time, so the
            // resync happened once.
            assertEquals(1, mServer.requests().stream().filter(r -> r.path().endsWith("/server/time")).count());
        } finally {
            // This runs in finally, so a failed assertion still removes the offset and logs out.
            mServer.store().remove(UcSignIn.BASE_PATH + "/server_clock", "offset");
            auth.logout();
        }
    }
}
