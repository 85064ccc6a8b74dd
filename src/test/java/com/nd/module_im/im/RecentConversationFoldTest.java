/*
 * Checks that the conversation list tab folds subscribed public accounts into a single row. Setup
 * starts a loopback REST server, points the PSP service URL at it and stores three accounts. It
 * then subscribes the signed-in user to all three by copying each stored account into that user's
 * subscriptions. The test fires the login-success event, waits for the account sync, and delivers
 * one message from each account plus one from a person. It then opens the main tab and asserts row
 * order, row texts, the unread total and which chat the folded row opens.
 */
package com.nd.module_im.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.component.MainActivity;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk.SynState;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat_list tab's rows go through IMPluginManager's processors: the subscribed accounts' conversations fold into one row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class RecentConversationFoldTest {

    /**
     * Path prefix under which both the account list and the per-user subscriptions are stored.
     */
    private static final String BASE = "/psp/v0.1";
    private final ObjectMapper mMapper = new ObjectMapper();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // Bound before the sync runs in the test, so the account operator reaches this server.
        GlobalHttpConfig.bindArgument(OfficialAccountOperator.KEY_PSP_URL, mServer.url(BASE));
        account(1, "Campus News", "SUB");
        account(2, "Library", "ENT");
        account(3, "Canteen", "SUB");
        // Sign-in comes after the accounts are stored and before the subscriptions, because the
        // subscription path needs the current user id.
        IMLogin.signIn(mServer);
        String me = String.valueOf(UCManager.getInstance().getCurrentUserId());
        for (String id : new String[]{"1", "2", "3"}) {
            // Copies the stored account object itself; for example, id "1" goes from
            // /psp/v0.1/psps to /psp/v0.1/users/<me>/subscriptions under the same key.
            mServer.store().put(BASE + "/users/" + me + "/subscriptions", id, mServer.store().get(BASE + "/psps", id));
        }
    }

    /**
     * Stores one account with uri 28000 + id, so account 1 has uri 28001 and conv_id "psp1". These
     * match the sender and conversation used in the deliveries.
     */
    private void account(long id, String name, String type) {
        mServer.store().put(BASE + "/psps", String.valueOf(id), mMapper.createObjectNode().put("psp_id", id)
                .put("uri", 28000 + id).put("conv_id", "psp" + id).put("psp_name", name).put("type", type));
    }

    @After
    public void tearDown() throws Exception {
        IMLogin.signOut(mServer);
        // Clears the binding so later tests in the same process do not reach a stopped server.
        GlobalHttpConfig.bindArgument(OfficialAccountOperator.KEY_PSP_URL, null);
    }

    @Test
    public void subscribedAccountsFoldIntoOneRow() throws Exception {
        UcAdapterComponent.onLoginSuccess();
        // Deliveries wait for the sync to succeed, so the accounts are already known as subscribed
        // when their messages arrive.
        Screen.waitFor(() -> MyOfficialAccounts.INSTANCE.getPspInitState() == SynState.success);
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        transport.deliver("psp1", EntityGroupType.P2P.getValue(), "28001", "Content-Type: text/plain\n\nnews today");
        // Each later delivery is over a second newer, which fixes the newest-first order asserted
        // below.
        Thread.sleep(1100);
        transport.deliver("psp3", EntityGroupType.P2P.getValue(), "28003", "Content-Type: text/plain\n\nlunch menu");
        Thread.sleep(1100);
        // an enterprise account not set to no-disturb is not folded
        transport.deliver("psp2", EntityGroupType.P2P.getValue(), "28002", "Content-Type: text/plain\n\nlibrary hours");
        Thread.sleep(1100);
        transport.deliver("c-fold-ben", EntityGroupType.P2P.getValue(), "4001", "Content-Type: text/plain\n\nhi");
        // psp3's latest message is checked as well, so the list is opened only once both folded
        // conversations have content.
        Screen.waitFor(() -> _IMManager.instance.getConversation("c-fold-ben") != null
                && _IMManager.instance.getConversation("c-fold-ben").getLatestMessage() != null
                && _IMManager.instance.getConversation("psp3").getLatestMessage() != null);

        Intent main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab")).getIntent();
        Activity tab = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView list = ChatListAndChatTest.find(tab.getWindow().getDecorView(), RecyclerView.class);
        // Three rows: the person, the enterprise account, and the fold of psp1 and psp3.
        Screen.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // newest first; the two subscribed accounts are one row with both unread messages and the newest text
        Screen.waitFor(() -> "4001 (1): hi".equals(ChatListAndChatTest.row(list, 0)));
        // Only the suffix is checked; the row's leading name is not asserted.
        assertTrue(ChatListAndChatTest.row(list, 1), ChatListAndChatTest.row(list, 1).endsWith(" (1): library hours"));
        assertEquals("Subscribed accounts (2): lunch menu", ChatListAndChatTest.row(list, 2));
        // 4 = 1 (person) + 1 (enterprise) + 2 (folded row).
        Screen.waitFor(() -> Screen.text(tab).contains("4 unread"));

        // the folded row opens the newest of its conversations
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        // psp3 is opened because its message was delivered after psp1's.
        assertEquals("psp3", started.getStringExtra(ChatActivity.KEY_CONV_ID));
    }
}
