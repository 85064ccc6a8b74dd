/*
 * Exercises UC account operations against a loopback UC service that UcTestApp starts, with the
 * SDK configured before each test and the server stopped after it. One test looks up public infos
 * by login name and checks an org user code against mobiles. The other signs a user in, changes
 * the password and the email, and then resets the password with an email code. No verification
 * codes are sent; they are read back from the server's store, keyed by email and operation type.
 */
package com.nd.uc.account;

import com.nd.sdp.uc.UcTestApp;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.uc.account.bean.AccountPublicInfo;
import com.nd.uc.account.interfaces.IAccountManager;
import com.nd.uc.account.interfaces.IAuthenticationManager;
import com.nd.uc.account.interfaces.ISessionManager;
import com.nd.uc.account.internal.di.NdUcDagger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Account operations: public infos of login names, whether an org user code is bound to a mobile; password and email changes and resets. */
@RunWith(RobolectricTestRunner.class)
public class AccountOperationsTest {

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
    public void publicInfosAndMobileBinding() throws Exception {
        // Gus is posted with an org user code and a mobile so the binding check below has data;
        // hal has neither.
        long gus = UcTestApp.post(mServer, "/users", new JSONObject().put("login_name", "gus").put("password", "pw")
                .put("nick_name", "Gus").put("org_user_code", "T001").put("mobile", "13800000002")).getLong("id");
        UcTestApp.createUser(mServer, "hal", "pw");
        IAccountManager accounts = NdUcDagger.instance.getIAccountManager();

        // An unknown name is dropped: two are asked for and one comes back.
        List<AccountPublicInfo> infos = accounts.getAccountPublicInfosByLoginCredentials(Arrays.asList("gus", "nobody"));
        assertEquals(1, infos.size());
        assertEquals(gus, infos.get(0).getAccountId());
        assertEquals("Gus", infos.get(0).getNickName());
        // When no name matches the call returns null, not an empty list.
        assertNull(accounts.getAccountPublicInfosByLoginCredentials(Collections.singletonList("nobody")));

        // Only Gus's stored mobile gives true; a different number gives false.
        assertTrue(accounts.checkOrgUserCodeMatchMobile("T001", "school", 0, "13800000002", null));
        assertFalse(accounts.checkOrgUserCodeMatchMobile("T001", "school", 0, "13800000009", null));
    }

    @Test
    public void passwordAndEmailOfTheSignedInUserAndResetByEmail() throws Exception {
        long kim = UcTestApp.createUser(mServer, "kim", "pw-1");
        IAuthenticationManager auth = NdUcDagger.instance.getIAuthenticationManager();
        auth.login("kim", "pw-1", null, null);
        try {
            // the old password given wrong
            auth.getCurrentUser().updatePassword("pw-x", "pw-2");
            fail();
        } catch (NdUcSdkException e) {
            // The service's error code comes through as the exception's error code.
            assertEquals("UC/PASSWORD_NOT_CORRECT", e.getErrorCode());
        }
        auth.getCurrentUser().updatePassword("pw-1", "pw-2");
        // the new token signs the next request
        assertEquals("kim", auth.getCurrentUser().getCurrentUserInfo().getNickName());

        ISessionManager sessions = NdUcDagger.instance.getISessionManager();
        sessions.sendEmailCode(ISessionManager.EMAIL_BINGING, "kim@example.org", null);
        // sentCode reads the code stored under the email with op type 2, the entry written by the
        // EMAIL_BINGING send above.
        auth.getCurrentUser().updateEmail(0, "kim@example.org", sentCode("kim@example.org", 2), null);
        assertEquals("kim@example.org", mServer.store().get(UcSignIn.BASE_PATH + "/users", String.valueOf(kim)).path("email").asText());
        // Logged out before the reset, which then runs on the email code alone.
        auth.logout();

        sessions.sendEmailCode(ISessionManager.EMAIL_RESET_PASSWORD, "kim@example.org", null);
        // Op type 1 pairs with the EMAIL_RESET_PASSWORD send above.
        NdUcDagger.instance.getIAccountManager().resetPasswordByEmail("kim@example.org", sentCode("kim@example.org", 1), "pw-3");
        try {
            // After the reset the earlier password pw-2 is refused.
            auth.login("kim", "pw-2", null, null);
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("UC/PASSWORD_NOT_CORRECT", e.getErrorCode());
        }
        auth.login("kim", "pw-3", null, null);
        assertEquals(kim, auth.getCurrentUser().getCurrentUserId());
        auth.logout();
    }

    private String sentCode(String email, int opType) {
        return mServer.store().get(UcSignIn.BASE_PATH + "/email_codes", email + ":" + opType).path("email_code").asText();
    }
}
