/*
 * Checks that Instance.get hands out one object per class and how those objects behave when the
 * signed-in account changes, using two accounts created on the loopback server. A Clearable object
 * survives an account change, while a Destroyable one is replaced. Instance.clear resets the first
 * kind and destroys the second. tearDown clears instances and logs out so no state carries into
 * the next test.
 */
package com.nd.android.coresdk.common;

import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.common.singleInstanceInterface.Destroyable;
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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/** Per-account single instances: kept for one account, dropped or reset when it changes. */
@RunWith(RobolectricTestRunner.class)
public class InstanceTest {

    private RestServer mServer;

    /**
     * Its clear() resets count, which is how the test sees a clear happen.
     */
    public static class Counter implements Clearable {
        int count;

        @Override
        public void clear() {
            count = 0;
        }
    }

    /**
     * Its onDestroy() sets the flag, which is how the test sees it destroyed.
     */
    public static class Session implements Destroyable {
        boolean destroyed;

        @Override
        public void onDestroy() {
            destroyed = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // Creates both accounts with password "pw" by posting to the user path without
        // authorization.
        for (String name : new String[]{"alice", "bob"}) {
            ClientResource cr = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
            cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
            cr.addField(new JSONObject().put("login_name", name).put("password", "pw").toString());
            cr.post();
        }
    }

    @After
    public void tearDown() {
        Instance.clear();
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    @Test
    public void accountChangeKeepsClearablesAndDropsRemovables() throws Exception {
        UCManager.getInstance().login("alice", "pw");
        Counter counter = Instance.get(Counter.class);
        counter.count = 3;
        Session session = Instance.get(Session.class);
        // With the same account signed in, each class gets the same instance back.
        assertSame(counter, Instance.get(Counter.class));
        assertSame(session, Instance.get(Session.class));

        UCManager.getInstance().login("bob", "pw");
        // After switching to bob, the Clearable is the same object, but the Destroyable is a new
        // one.
        assertSame(counter, Instance.get(Counter.class));
        assertNotSame(session, Instance.get(Session.class));

        Session bobSession = Instance.get(Session.class);
        // clear resets the counter to 0, destroys bob's session, and the next get builds a fresh
        // Session.
        Instance.clear();
        assertEquals(0, Instance.get(Counter.class).count);
        assertEquals(true, bobSession.destroyed);
        assertNotSame(bobSession, Instance.get(Session.class));
    }
}
