/*
 * Checks that a login event makes MyOfficialAccounts load the signed-in user's subscriptions from
 * a RestServer started by Loopback, and that later subscribes and unsubscribes change what is kept
 * locally and tell observers. setUp binds the official account URL to the server, stores three
 * accounts under /psps and copies accounts 1 and 2 into the user's subscriptions. The observer
 * turns each callback into a short string in mEvents, and the test compares the whole sequence at
 * the end. The load runs off the test thread, so the test waits for the init state to reach
 * success before reading. tearDown removes the observer, signs out and unbinds the URL.
 */
package nd.sdp.android.im.contact.psp;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk.SynState;
import nd.sdp.android.im.sdk.psp.PspCacheManager;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The user's official accounts, read from the official account service at login and kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class MyOfficialAccountsTest {

    private static final String BASE = "/psp/v0.1";
    private final ObjectMapper mMapper = new ObjectMapper();
    /**
     * A thread-safe list, so appends from whichever thread fires the observer callbacks are all
     * seen by the single toString check at the end of the test.
     */
    private final List<String> mEvents = new CopyOnWriteArrayList<>();
    private RestServer mServer;
    /**
     * Each callback becomes one string, such as "sub 3" for a subscribe to account 3, so the order
     * of all events can be checked with one assertEquals.
     */
    private final OAObserverManager.IOfficialAccountObserver mObserver = new OAObserverManager.IOfficialAccountObserver() {
        @Override
        public void onOALoadingStatusChanged(int status) {
            mEvents.add("status " + status);
        }

        @Override
        public void onOfficialAccountSubed(OfficialAccountDetail detail) {
            mEvents.add("sub " + detail.getPsp_id());
        }

        @Override
        public void onOfficialAccountUnSubed(OfficialAccountDetail detail) {
            mEvents.add("unsub " + detail.getPsp_id());
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // Bound before sign-in so that the load started by the login already reaches this server's
        // BASE path; tearDown binds null again.
        GlobalHttpConfig.bindArgument(OfficialAccountOperator.KEY_PSP_URL, mServer.url(BASE));
        // Accounts 1 and 3 are of type SUB and 2 is ENT, so the ENT filter later must return
        // Library alone.
        account(1, "Campus News", "SUB");
        account(2, "Library", "ENT");
        account(3, "Canteen", "SUB");
        IMLogin.signIn(mServer);
        // The user id only exists after signIn, so the subscription paths are built here and not
        // earlier.
        String me = String.valueOf(UCManager.getInstance().getCurrentUserId());
        // Copies account 1's /psps record into the user's subscriptions; with account 2 below, the
        // login load finds exactly two, and account 3 is left for the subscribe call.
        mServer.store().put(BASE + "/users/" + me + "/subscriptions", "1", mServer.store().get(BASE + "/psps", "1"));
        mServer.store().put(BASE + "/users/" + me + "/subscriptions", "2", mServer.store().get(BASE + "/psps", "2"));
        // Added after sign-in but before the test fires the login event, so the load's status
        // change is the first event recorded.
        OAObserverManager.getInstance().addObserver(mObserver);
    }

    /**
     * Stores one account record: uri is 28000 plus the id, so id 2 gives 28002 (looked up in the
     * cache later), and conv_id is "psp" plus the id, so id 1 gives "psp1".
     */
    private void account(long id, String name, String type) {
        mServer.store().put(BASE + "/psps", String.valueOf(id), mMapper.createObjectNode().put("psp_id", id)
                .put("uri", 28000 + id).put("conv_id", "psp" + id).put("psp_name", name).put("type", type));
    }

    @After
    public void tearDown() throws Exception {
        // The observer manager is a singleton, so the observer is removed here to keep it out of
        // later tests.
        OAObserverManager.getInstance().removeObserver(mObserver);
        IMLogin.signOut(mServer);
        GlobalHttpConfig.bindArgument(OfficialAccountOperator.KEY_PSP_URL, null);
    }

    @Test
    public void theLoginReadsTheSubscriptionsAndSubscribingKeepsThem() throws Exception {
        // Fires the login; the subscription load it starts is asynchronous, hence the wait that
        // follows.
        UcAdapterComponent.onLoginSuccess();
        final MyOfficialAccounts accounts = MyOfficialAccounts.INSTANCE;
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accounts.getPspInitState() == SynState.success;
            }
        });
        // With page 0 and -1 as the size, the test expects every kept subscription: accounts 1 and
        // 2.
        assertEquals(2, accounts.getSubscribeListByPage(OfficialAccountType.OfficialAccountAll, 0, -1).size());
        List<OfficialAccountDetail> ent = accounts.getSubscribeListByPage(OfficialAccountType.TYPE_ENT, 0, -1);
        assertEquals("Library", ent.get(0).getPsp_name());
        assertEquals("Campus News", accounts.dbGetOfficialAccountByConvID("psp1").getPsp_name());
        // The cache answers by uri; 28002 is 28000 plus 2, so it must hold account 2.
        assertEquals(2L, PspCacheManager.getInstance().getByUri(28002).getPsp_id());

        // Account 3 is on the service but not yet subscribed; subscribing returns its detail and
        // records "sub 3".
        assertEquals("Canteen", accounts.subscribeOfficialAccount(3).getPsp_name());
        // Lowercase "cant" finds "Canteen", so the local search matches regardless of case; no
        // other kept name contains it.
        assertEquals(1, accounts.searchLocalOfficialAccount("cant", 0, 10).size());
        // Unsubscribing returns the removed account's detail and records "unsub 1"; accounts 2 and
        // 3 remain, hence the count of 2 below.
        assertEquals(1, accounts.unsubscribeOfficialAccount(1).getPsp_id());
        assertNull(accounts.getOfficialAccount(1L));
        assertEquals(2, accounts.getSubscribeListByPage(OfficialAccountType.OfficialAccountAll, 0, -1).size());
        // Of the three account names, only "Library" contains "li", so the keyword search must
        // return one item.
        assertEquals(1, accounts.searchPublicSrvByKeyword("li", 0, 10).getItems().size());
        // an account the service does not have: refused, nothing kept
        try {
            // The service has no account 9, so its error comes back as a ResourceException and
            // fail is never reached.
            accounts.subscribeOfficialAccount(9);
            fail("no account 9");
        } catch (ResourceException expected) {
        }
        assertNull(accounts.getOfficialAccount(9L));
        // One status change from the login load, then the subscribe and the unsubscribe; the
        // refused subscribe of 9 adds no event.
        assertEquals("[status 10021, sub 3, unsub 1]", mEvents.toString());
    }
}
