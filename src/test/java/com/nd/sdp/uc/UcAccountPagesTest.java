/*
 * Opens UC pages by their cmp addresses and drives their forms against the local REST server. Each
 * test checks toasts, finished pages, the server's store and the calls logged by
 * UcTestApp.Recorder. Codes are never guessed: after the page's send-code button is pressed,
 * sentCode reads back the code the server stored for that address and operation type. The tests
 * sign in through both the app's account client (UCManager) and the SDK (NdUc), so tearDown signs
 * out of both before stopping the server. The last test shows that the two clients hold separate
 * tokens.
 */
package com.nd.sdp.uc;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.uc.adapter.ui.activity.UcAccountActivity;
import com.nd.sdp.uc.adapter.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.uc.account.NdUc;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.interfaces.IAuthenticationManager;
import com.nd.uc.account.interfaces.ISessionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The UC pages register, setup_password, bind_mobile and third_login_success, opened from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class UcAccountPagesTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = UcTestApp.start();
        UcTestApp.configureSdk();
    }

    @After
    public void tearDown() throws Exception {
        UCManager.getInstance().logout();
        NdUc.getIAuthenticationManager().logout();
        Loopback.stop(mServer);
    }

    /**
     * Opens a page by name and returns the activity that appears within 500 ms.
     */
    private static Activity open(String page) throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.sdp.uc_component/" + page);
        return Screen.follow(null, 500);
    }

    /**
     * Sets the three form fields the account pages share; an empty string leaves a field blank.
     */
    private static void fill(Activity page, String account, String code, String password) {
        ((EditText) page.findViewById(R.id.et_account)).setText(account);
        ((EditText) page.findViewById(R.id.et_code)).setText(code);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
    }

    /**
     * Clicks the view, then gives that page up to a second to react.
     */
    private static void click(Activity page, int id) throws Exception {
        page.findViewById(id).performClick();
        Screen.follow(page, 1000);
    }

    /** The code the UC stand-in sent to that address for that operation. */
    private String sentCode(String kind, String address, int opType) {
        // Codes are stored per kind (sms or email) under the key address:opType, and read from the
        // field named after the kind plus "_code".
        return mServer.store().get(UcSignIn.BASE_PATH + "/" + kind + "_codes", address + ":" + opType).path(kind + "_code").asText();
    }

    /** Opens the page, has the code sent to the mobile and submits it with the password; the page closes. */
    private void sendCodeAndSubmit(String pageName, String mobile, int opType, String password) throws Exception {
        // The account alone is enough to request the code. The second fill adds that code and the
        // password before submitting.
        Activity page = open(pageName);
        fill(page, mobile, "", "");
        click(page, R.id.btn_send_code);
        fill(page, mobile, sentCode("sms", mobile, opType), password);
        click(page, R.id.btn_submit);
        // If the page stays open, the latest toast is printed as the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), page.isFinishing());
    }

    @Test
    public void registerWithAnSmsCodeSignsTheNewAccountIn() throws Exception {
        Activity page = open("register");
        assertTrue(page instanceof UcAccountActivity);
        // nothing filled in: refused on the page
        click(page, R.id.btn_submit);
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());

        fill(page, "13800000001", "", "");
        click(page, R.id.btn_send_code);
        assertEquals("The code is sent", ShadowToast.getTextOfLatestToast());
        // Registration uses operation type 0, and the code has six characters.
        String code = sentCode("sms", "13800000001", 0);
        assertEquals(6, code.length());

        // The wrong code always differs from the real one: 000000, or 111111 when the real code is
        // 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        fill(page, "13800000001", wrong, "first-pw");
        click(page, R.id.btn_submit);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Failed"));
        // After the refused attempt the app is still signed in as a guest.
        assertTrue(UCManager.getInstance().isGuest());

        fill(page, "13800000001", code, "first-pw");
        click(page, R.id.btn_submit);
        assertTrue(page.isFinishing());
        long uid = UCManager.getInstance().getCurrentUserId();
        assertEquals("13800000001", mServer.store().get(UcSignIn.BASE_PATH + "/users", String.valueOf(uid)).path("mobile").asText());
        // Registering also signs in. The recorder saw one login with the new uid, and the SDK's
        // person user has the same id.
        assertEquals("[login " + uid + "]", UcTestApp.Recorder.sCalls.toString());
        assertEquals(uid, NdUc.getIAuthenticationManager().getPersonUser().getCurrentUserId());

        // a second account, by email; the mobile already registered is refused
        UCManager.getInstance().logout();
        page = open("register");
        fill(page, "lee@example.org", "", "");
        click(page, R.id.btn_send_code);
        // An email registration reads its code from the email store. The new account's nickname is
        // its address.
        fill(page, "lee@example.org", sentCode("email", "lee@example.org", 0), "second-pw");
        click(page, R.id.btn_submit);
        assertTrue(ShadowToast.getTextOfLatestToast(), page.isFinishing());
        assertEquals("lee@example.org", UCManager.getInstance().getCurrentUser().getUserInfo(false).getNickName());
        page = open("register");
        fill(page, "13800000001", "", "");
        click(page, R.id.btn_send_code);
        fill(page, "13800000001", sentCode("sms", "13800000001", 0), "third-pw");
        click(page, R.id.btn_submit);
        // The first mobile still receives a code, but the submit is refused with the message that
        // the account exists.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("An account of 13800000001 exists"));
    }

    @Test
    public void setupPasswordResetsItWithAnSmsCode() throws Exception {
        UcTestApp.post(mServer, "/users", new JSONObject().put("login_name", "ivy").put("password", "old-pw")
                .put("mobile", "13900000001"));
        // Password reset uses operation type 1. Afterwards the old password throws
        // AccountException and leaves a guest, while the new one signs in.
        sendCodeAndSubmit("setup_password", "13900000001", 1, "new-pw");

        try {
            UCManager.getInstance().login("ivy", "old-pw");
            fail();
        } catch (AccountException expected) {
            assertTrue(UCManager.getInstance().isGuest());
        }
        UCManager.getInstance().login("ivy", "new-pw");
        assertFalse(UCManager.getInstance().isGuest());
    }

    @Test
    public void bindMobileAndThirdLoginSuccessWorkOnTheSignedInUser() throws Exception {
        long uid = UcTestApp.createUser(mServer, "jay", "pw");
        // without a signed-in SDK user the third-login page goes to the login page
        Application app = RuntimeEnvironment.getApplication();
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/third_login_success");
        // goPage only starts an intent. Idling the main looper and building the activity from the
        // next started intent runs the page. With no SDK user, the page starts UcLoginActivity and
        // fires no login event.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(UcAccountActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(UcLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UcTestApp.Recorder.sCalls.isEmpty());

        // signed in on the login page: the UC SDK signs in too
        Activity login = open("login");
        ((EditText) login.findViewById(R.id.et_login_name)).setText("jay");
        ((EditText) login.findViewById(R.id.et_password)).setText("pw");
        // Signing in on this page signs in both the account client and the SDK.
        click(login, R.id.btn_login);
        assertTrue(login.isFinishing());
        // Binding uses operation type 2 with an empty password, and the server's user record then
        // holds the mobile.
        sendCodeAndSubmit("bind_mobile", "13700000001", 2, "");
        assertEquals("13700000001", mServer.store().get(UcSignIn.BASE_PATH + "/users", String.valueOf(uid)).path("mobile").asText());

        open("third_login_success");
        // Two logins with the same uid are logged, one from the login page and one from
        // third_login_success.
        assertEquals("[login " + uid + ", login " + uid + "]", UcTestApp.Recorder.sCalls.toString());
    }

    @Test
    public void eachClientSignsWithItsOwnTokenAndAnSmsSignInAfterALogoutIsSigned() throws Exception {
        UcTestApp.createUser(mServer, "kim", "pw");
        Activity login = open("login");
        ((EditText) login.findViewById(R.id.et_login_name)).setText("kim");
        ((EditText) login.findViewById(R.id.et_password)).setText("pw");
        click(login, R.id.btn_login);
        // the SDK's token is gone on the service: the SDK's requests are refused, the app's account client's are not
        IAuthenticationManager auth = NdUc.getIAuthenticationManager();
        // Removing the SDK's access token from the server's token store invalidates only that
        // client. The SDK call fails with UC/AUTH_INVALID_TOKEN, while UCManager still reads the
        // nickname with its own token.
        mServer.store().remove(UcSignIn.BASE_PATH + "/tokens", auth.getCurrentUser().getMacToken().getAccessToken());
        try {
            auth.getCurrentUser().getCurrentUserInfo();
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("UC/AUTH_INVALID_TOKEN", e.getErrorCode());
        }
        assertEquals("kim", UCManager.getInstance().getCurrentUser().getUserInfo(true).getNickName());

        open("logout");
        // Opening the logout page returns the app to guest.
        assertTrue(UCManager.getInstance().isGuest());
        UcTestApp.post(mServer, "/users", new JSONObject().put("login_name", "lou").put("password", "pw")
                .put("nick_name", "lou").put("mobile", "13500000001"));
        // The SMS code is requested and read back with the same mobile-login type, then used to
        // sign lou in through the SDK, whose new token reads the nickname.
        NdUc.getISessionManager().sendSmsCode(ISessionManager.MOBILE_LOGIN, "13500000001", null, null);
        auth.smsLogin("13500000001", sentCode("sms", "13500000001", ISessionManager.MOBILE_LOGIN), null);
        assertEquals("lou", auth.getCurrentUser().getCurrentUserInfo().getNickName());
    }
}
