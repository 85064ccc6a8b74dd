/*
 * Drives the UC component's login and logout pages through the app factory and checks that the
 * sign-in state moves together in three places: UCManager, NdUc, and the recording component.
 * Before each test, UcTestApp.start brings up the loopback server, clears the recorder's calls and
 * initializes the factory again. After each test, tearDown signs out and stops that server. The
 * test creates an account on the server and opens the login page by its cmp address. It tries a
 * wrong password and then the right one through the login helper, and finally opens the logout
 * page.
 */
package com.nd.sdp.uc;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.uc.adapter.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.uc.account.NdUc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The UC component's pages, handed to its sub-component: login, then logout, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class UcPagesTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = UcTestApp.start();
    }

    @After
    public void tearDown() {
        // UCManager is one shared instance, so the sign-in is undone here; otherwise the next test
        // would not begin as a guest.
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    /**
     * Fills both fields and clicks the login button on the given page, then answers whatever
     * Screen.follow reports for that page.
     */
    static Activity login(Activity page, String loginName, String password) throws Exception {
        ((EditText) page.findViewById(R.id.et_login_name)).setText(loginName);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
        return Screen.follow(page, 1500);
    }

    @Test
    public void loginPageSignsInAndHandsTheLoginToTheComponents() throws Exception {
        long uid = UcTestApp.createUser(mServer, "ann", "secret");
        Application app = RuntimeEnvironment.getApplication();
        // The address must be valid before goPage is asked to open it.
        assertTrue(AppFactory.instance().isValidPageUrl(new PageUri("cmp://com.nd.sdp.uc_component/login")));

        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/login");
        // With null, Screen.follow reports the page that goPage opened.
        Activity page = Screen.follow(null, 1500);
        assertTrue(page instanceof UcLoginActivity);

        // a wrong password is refused and nobody is signed in
        login(page, "ann", "wrong");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Login failed"));
        assertTrue(UCManager.getInstance().isGuest());
        // A refused login reaches no component, so the recorder has noted nothing yet.
        assertTrue(UcTestApp.Recorder.sCalls.isEmpty());

        // The same page object is used again, which works because the refused attempt left it
        // open.
        login(page, "ann", "secret");
        assertTrue(page.isFinishing());
        assertEquals(uid, UCManager.getInstance().getCurrentUserId());
        assertEquals("[login " + uid + "]", UcTestApp.Recorder.sCalls.toString());
        // NdUc must report the same uid as UCManager after the login.
        assertEquals(uid, NdUc.getIAuthenticationManager().getCurrentUser().getCurrentUserId());

        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        // Logging out leads back to the login page.
        assertTrue(Screen.follow(null, 500) instanceof UcLoginActivity);
        assertTrue(UCManager.getInstance().isGuest());
        assertNull(NdUc.getIAuthenticationManager().getCurrentUser());
        assertEquals("[login " + uid + ", logout " + uid + "]", UcTestApp.Recorder.sCalls.toString());
        // a page the sub-component does not have
        assertNull(AppFactory.instance().getPage(app, new PageUri("cmp://com.nd.sdp.uc_component/nothing")));
    }
}
