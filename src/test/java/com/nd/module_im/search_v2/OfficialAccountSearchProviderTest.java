/*
 * Runs the official-account search provider against a loopback REST server. Three accounts are
 * stored under the PSP base path, the user signs in, and accounts 1 and 2 are copied into that
 * user's subscriptions. The test then fires the login hook, waits for the account sync to report
 * success, and checks which accounts a keyword finds, their fields and the paging.
 */
package com.nd.module_im.search_v2;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_im.search_v2.pojo.PublicNumberResult;
import com.nd.module_im.search_v2.provider.OfficialAccountSearchProvider;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk.SynState;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search page's official-account provider: the subscribed accounts whose name holds the keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class OfficialAccountSearchProviderTest {

    /**
     * Path under which accounts and subscriptions are stored. Bound as the PSP URL, it points the
     * client at this server.
     */
    private static final String BASE = "/psp/v0.1";
    private final ObjectMapper mMapper = new ObjectMapper();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // The URL is bound before sign-in and sync so their requests reach the loopback server;
        // tearDown unbinds it again.
        GlobalHttpConfig.bindArgument(OfficialAccountOperator.KEY_PSP_URL, mServer.url(BASE));
        account(1, "Campus News", "SUB");
        account(2, "Library", "ENT");
        account(3, "Canteen", "SUB");
        IMLogin.signIn(mServer);
        // Subscriptions live under the signed-in user's id, so they can only be stored after
        // signIn.
        String me = String.valueOf(UCManager.getInstance().getCurrentUserId());
        // Only accounts 1 and 2 are subscribed. Account 3, "Canteen", stays out, which shows that
        // search covers subscriptions only.
        for (String id : new String[]{"1", "2"}) {
            mServer.store().put(BASE + "/users/" + me + "/subscriptions", id, mServer.store().get(BASE + "/psps", id));
        }
    }

    private void account(long id, String name, String type) {
        // Each account's uri is 28000 plus its id, so account 1 gets 28001, which the test later
        // reads back as the result key. Its conversation id is "psp" plus the id.
        mServer.store().put(BASE + "/psps", String.valueOf(id), mMapper.createObjectNode().put("psp_id", id)
                .put("uri", 28000 + id).put("conv_id", "psp" + id).put("psp_name", name).put("type", type));
    }

    @After
    public void tearDown() throws Exception {
        // Signing out and unbinding the URL keeps later tests off this server.
        IMLogin.signOut(mServer);
        GlobalHttpConfig.bindArgument(OfficialAccountOperator.KEY_PSP_URL, null);
    }

    @Test
    public void subscribedAccountsWhoseNameHoldsTheKeywordComeBack() throws Throwable {
        // The login hook starts the account sync, and waitFor polls until the sync state is
        // success, so the search sees the subscriptions.
        UcAdapterComponent.onLoginSuccess();
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyOfficialAccounts.INSTANCE.getPspInitState() == SynState.success;
            }
        });
        OfficialAccountSearchProvider provider = new OfficialAccountSearchProvider();

        // Integer.MAX_VALUE asks for every match. "a" occurs in "Campus News" and "Library", and
        // also in the unsubscribed "Canteen", so two results come back.
        List<PublicNumberResult> found = provider.search("a", 0, Integer.MAX_VALUE);
        assertEquals(2, found.size());
        assertEquals("Campus News", found.get(0).getName());
        assertEquals("28001", found.get(0).getKey());
        assertEquals("psp1", found.get(0).getConvId());
        assertEquals(MatchTypes.START, found.get(0).getMatchTypes());
        assertEquals("Library", found.get(1).getName());
        assertEquals("Library", found.get(1).getMainTitleObservable(RuntimeEnvironment.getApplication()).toBlocking().first());
        // Canteen is not subscribed, a keyword nothing holds finds nothing
        assertTrue(provider.search("cant", 0, Integer.MAX_VALUE).isEmpty());
        assertTrue(provider.search("zzz", 0, Integer.MAX_VALUE).isEmpty());
        // page and size go through
        assertEquals("Library", provider.search("a", 1, 5).get(0).getName());
        assertEquals(1, provider.search("a", 0, 1).size());
    }
}
