package com.nd.uc.account;

import com.nd.sdp.uc.UcTestApp;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.uc.account.interfaces.IAuthenticationManager;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.listener.OnInvalidTokenListener;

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
import static org.junit.Assert.fail;

/** A token the service no longer knows: the signed request is refused, the login is cleared, the listener told. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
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
        final AtomicInteger invalid = new AtomicInteger();
        auth.registerInvalidTokenListener(new OnInvalidTokenListener() {
            @Override
            public void onInvalidToken() {
                invalid.incrementAndGet();
            }
        });
        // signed with the token's MAC key: accepted
        assertEquals("fay", auth.getCurrentUser().getCurrentUserInfo().getNickName());

        mServer.store().remove(UcSignIn.BASE_PATH + "/tokens", auth.getCurrentUser().getMacToken().getAccessToken());
        try {
            auth.getCurrentUser().getCurrentUserInfo();
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("UC/AUTH_INVALID_TOKEN", e.getErrorCode());
        }
        assertEquals(1, invalid.get());
        assertNull(auth.getCurrentUser());
    }
}
