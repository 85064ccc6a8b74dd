/*
 * Checks UserAdapterHelper against a local UC server: first the current user's uid and guest flag
 * after login, then displayUser. displayUser fills a TextView at once with the uid or the given
 * text, and later with the user's nick name, optionally passed through a filter. Accounts are
 * created through the sign-up endpoint without authorization, and tearDown logs out and stops the
 * server.
 */
package com.nd.sdp.cq.commonres.user;

import android.widget.TextView;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.core.restful.ClientResource;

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

/**
 * A user's name on a list row: the uid (or the given text) at once, the organisation's name once
 * it is read, through the row's filter; a user the organisation does not know keeps the text.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAdapterHelperTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    /**
     * Posts a new account with a fixed password and returns the id the server assigns.
     */
    private long signUp(String name, String nickName) throws Exception {
        ClientResource resource = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        resource.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        resource.addField(new JSONObject().put("login_name", name).put("password", "pw").put("nick_name", nickName).toString());
        return new JSONObject(resource.post()).getLong("id");
    }

    @Test
    public void aRowShowsTheUsersNameOnceItIsRead() throws Exception {
        long cat = signUp("cat", "Cat");
        long dev = signUp("dev", "Dev");
        UCManager.getInstance().login("cat", "pw");
        assertEquals(cat, UserAdapterHelper.getCurrentUserUid());
        assertFalse(UserAdapterHelper.isGuestMode());

        final TextView plain = new TextView(RuntimeEnvironment.getApplication());
        UserAdapterHelper.displayUser(dev, plain);
        // Before the lookup completes, the row shows the uid as text.
        assertEquals(String.valueOf(dev), plain.getText().toString());
        final TextView filtered = new TextView(RuntimeEnvironment.getApplication());
        // "…" is shown first. The filter receives the display name and the user, and its return
        // value is what appears, so "Cat" becomes "Cat (me)".
        UserAdapterHelper.displayUser(cat, filtered, "…", (displayName, user) -> displayName + " (me)");
        final TextView unknown = new TextView(RuntimeEnvironment.getApplication());
        // No account has this uid, so the row keeps "nobody" even after the lookups finish.
        UserAdapterHelper.displayUser(987654321L, unknown, "nobody");

        // Waits until both known users are resolved. The unknown row is checked only afterwards.
        Screen.waitFor(() -> "Dev".equals(plain.getText().toString()) && "Cat (me)".equals(filtered.getText().toString()));
        assertEquals("nobody", unknown.getText().toString());
    }
}
