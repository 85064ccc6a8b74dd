/*
 * Checks that a UC sign-in makes the QA component post its refresh event once. A bus receiver
 * counts every REFRESH it gets. An avatar-change event must leave the count at 0, and creating a
 * user on the loopback server and then signing in must bring it to exactly 1. setUp clears sticky
 * REFRESH events before registering, and tearDown unregisters, clears again, logs out and stops
 * the server so nothing carries into the next test.
 */
package com.nd.hy.android.sdp.qa;

import android.os.Looper;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A UC sign-in raises uc_on_login_success, which the QA component turns into its data refresh. */
@RunWith(RobolectricTestRunner.class)
public class QaLoginEventTest {

    /**
     * Bus event counted as a refresh; the receiver is registered for this name only.
     */
    private static final String REFRESH = "ele_qa_login_success_and_refresh_data";
    private RestServer mServer;
    /**
     * Counts every REFRESH delivery; the test expects 0 before the sign-in and 1 after it.
     */
    private final AtomicInteger mRefreshes = new AtomicInteger();
    private final EventReceiver mReceiver = new EventReceiver() {
        @Override
        public void onEvent(String eventName, Object data) {
            mRefreshes.incrementAndGet();
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // Clearing before registering means a sticky REFRESH left by an earlier test cannot reach
        // the count.
        EventBus.clearStickyEvents(REFRESH);
        EventBus.registerReceiver(mReceiver, REFRESH);
    }

    @After
    public void tearDown() {
        EventBus.unregisterReceiver(mReceiver);
        EventBus.clearStickyEvents(REFRESH);
        // Logging out returns UC to a guest for the next test.
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    @Test
    public void signingInRefreshesTheQaData() throws Exception {
        // another event reaches the QA component without refreshing anything
        AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), "uc_on_change_avatar_success", null);
        // Runs the main-looper work the event causes before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, mRefreshes.get());

        // Creates the account on the UC users endpoint with authorization turned off, since no
        // user is signed in yet.
        ClientResource cr = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("login_name", "bo").put("password", "pw").toString());
        cr.post();
        // Signs in the user just created; a count of 1 rather than 2 shows that one sign-in gives
        // one refresh.
        Loopback.signIn("bo");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mRefreshes.get());
    }
}
