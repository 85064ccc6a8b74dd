/*
 * Tests the UC SDK after the UC component has configured it against a loopback server. The first
 * test covers a failed and then a good password login. It then covers a MAC-signed directory
 * request, a token refresh and a login with the login token. It ends with a new configuration that
 * reads the login back, logout, and the error for a configuration with no app id. The second test
 * logs in with the SMS code the server stored for a mobile number, after a wrong code is refused.
 */
package com.nd.uc.account;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.interfaces.IAuthenticationManager;
import com.nd.uc.account.interfaces.IConfiguration;
import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.interfaces.ISessionManager;
import com.nd.uc.account.internal.di.NdUcDagger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The UC SDK as the UC component configures it at the start: password login, signed requests,
 * the login kept in its database across a new configuration, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        // The component's configuration takes its UC address from this server, so the server must
        // be running first.
        mServer = Loopback.start();
        // the UC component configures the SDK when its pages are asked for, now that the UC service has an address
        AppFactory.instance().getPage(RuntimeEnvironment.getApplication(), new PageUri("cmp://com.nd.sdp.uc_component/login"));
    }

    @After
    public void tearDown() {
        Loopback.stop(mServer);
    }

    /**
     * Creates a user through an unsigned POST, with the nick name set to the login name plus "
     * nick", and returns the id the server assigned.
     */
    private long createUser(String loginName, String password) throws Exception {
        ClientResource cr = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("login_name", loginName).put("password", password)
                .put("nick_name", loginName + " nick").toString());
        return new JSONObject(cr.post()).getLong("id");
    }

    @Test
    public void passwordLoginSignsRequestsAndIsKeptUntilLogout() throws Exception {
        long uid = createUser("dan", "pw");
        IAuthenticationManager auth = NdUcDagger.instance.getIAuthenticationManager();
        // No user is logged in before the first login.
        assertNull(auth.getCurrentUser());

        try {
            auth.login("dan", "wrong", null, null);
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("UC/PASSWORD_NOT_CORRECT", e.getErrorCode());
        }
        // A refused login leaves the app-wide member state logged out too.
        assertFalse(MemberWrapper.instance().isLogin());

        auth.login("dan", "pw", null, null);
        ICurrentUser user = auth.getCurrentUser();
        assertEquals(uid, user.getCurrentUserId());
        assertEquals(ICurrentUser.ACCOUNT_TYPE_ORG, user.getAccountType());
        // The shared member state holds the user id as a decimal string.
        assertEquals(String.valueOf(uid), MemberWrapper.instance().memberSeq());
        // a MAC-signed request of the SDK's directory, accepted by the service
        User info = NdUcDagger.instance.getIOrgManager().getUserInfo(uid,
                OtherParamsBuilder.create().withForceNet(true).build());
        assertEquals("dan nick", info.getNickName());

        // a refreshed token replaces the old one, and requests go on signed with it
        String oldToken = user.getMacToken().getAccessToken();
        // The refresh swaps in a new access token, and the user info request after it must still
        // pass.
        auth.refreshToken(ICurrentUser.ACCOUNT_TYPE_ORG);
        assertNotEquals(oldToken, auth.getCurrentUser().getMacToken().getAccessToken());
        assertEquals("dan nick", auth.getCurrentUser().getCurrentUserInfo().getNickName());

        // the login token another client signs in with: a token of its own for the same user
        String refreshed = auth.getCurrentUser().getMacToken().getAccessToken();
        // The login token opens a second session for the same user, with an access token different
        // from the refreshed one.
        auth.tokenLogin(auth.getCurrentUser().getLoginToken());
        assertEquals(uid, auth.getCurrentUser().getCurrentUserId());
        assertNotEquals(refreshed, auth.getCurrentUser().getMacToken().getAccessToken());

        // configured again (as after a restart): the login comes back from the SDK's database
        IConfiguration configuration = NdUc.buildConfiguration()
                .withContext(RuntimeEnvironment.getApplication())
                .withBaseUrl(mServer.url(UcSignIn.BASE_PATH) + "/")
                .withAppId("app")
                .withAccountType(ICurrentUser.ACCOUNT_TYPE_ORG)
                .build();
        // A new init with the same base URL and account type reads back the user saved by the
        // earlier login.
        configuration.init();
        IAuthenticationManager restarted = NdUcDagger.instance.getIAuthenticationManager();
        assertEquals(uid, restarted.getCurrentUser().getCurrentUserId());

        // Logout clears both the SDK's current user and the app-wide member state.
        restarted.logout();
        assertNull(restarted.getCurrentUser());
        assertFalse(MemberWrapper.instance().isLogin());
        try {
            // build() throws before init because no app id was given, so the URL here is never
            // contacted.
            NdUc.buildConfiguration().withContext(RuntimeEnvironment.getApplication()).withBaseUrl("http://uc.test")
                    .withAccountType(ICurrentUser.ACCOUNT_TYPE_ORG).build();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("AppId must be set!", e.getMessage());
        }
    }

    @Test
    public void smsLoginWithTheCodeSentToTheMobile() throws Exception {
        // This user gets a mobile number for the SMS login and no nick name.
        ClientResource cr = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("login_name", "max").put("password", "pw").put("mobile", "13600000001").toString());
        long max = new JSONObject(cr.post()).getLong("id");
        IAuthenticationManager auth = NdUcDagger.instance.getIAuthenticationManager();
        NdUcDagger.instance.getISessionManager().sendSmsCode(ISessionManager.MOBILE_LOGIN, "13600000001", null, null);
        // The stored code is read from the server's store under a key built from the mobile number
        // and a suffix.
        String code = mServer.store().get(UcSignIn.BASE_PATH + "/sms_codes", "13600000001:3").path("sms_code").asText();
        try {
            // The wrong code is whichever of "000000" and "111111" differs from the real one. For
            // example, if the real code is "000000", "111111" is sent, so the request always
            // fails.
            auth.smsLogin("13600000001", code.equals("000000") ? "111111" : "000000", null);
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("UC/SMS_CODE_INVALID", e.getErrorCode());
        }
        auth.smsLogin("13600000001", code, null);
        assertEquals(max, auth.getCurrentUser().getCurrentUserId());
        auth.logout();
    }
}
