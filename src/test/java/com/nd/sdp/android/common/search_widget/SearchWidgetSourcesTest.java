/*
 * Tests the search page with many module sources at once, signed in through a loopback server.
 * setUp points the weibo topic host, the official-account URL and the agent URL at that server. It
 * stores two app assistants and two official accounts, signs in and subscribes the current user to
 * both accounts, then reports the login and starts the live hosts. The test waits for the account
 * sync and delivers four chat messages. It names the assistant chats and registers Cal with the
 * user center and the contacts cache. After adding groups, broadcasts and topics, it runs several
 * keywords on one page. tearDown undoes this: it stops the live hosts, clears the group cache,
 * signs out, unbinds the URLs and re-inits AppFactory.
 */
package com.nd.sdp.android.common.search_widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.sdp.android.ComponentProperties;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.sdp.live.LiveHosts;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk.SynState;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.GroupCacheManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import servers.LiveServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search page with the sources of the modules, as the program lists them (the widget's
 * provider lists): chat history, frequent contacts, groups, official accounts, assistants, lives and topics, signed in as amy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class SearchWidgetSourcesTest {

    private static final String PAGE = "cmp://" + SearchWidgetComponent.COMPONENT_ID + "/search";
    /**
     * Base path under which the accounts and each user's subscriptions are stored.
     */
    private static final String PSP = "/psp/v0.1";
    private final ObjectMapper mMapper = new ObjectMapper();
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ComponentProperties.startFactoryWith("com.nd.social.weibo", "topic_host", mServer.url("/weibo"));
        GlobalHttpConfig.bindArgument(OfficialAccountOperator.KEY_PSP_URL, mServer.url(PSP));
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_AGENT_URL, mServer.url("/agent"));
        // two app assistants, one of them sending notifications
        mServer.store().put("/agent/agents", "281474976711800", mMapper.createObjectNode().put("agent", "APP").put("notify_account_valid", true));
        mServer.store().put("/agent/agents", "281474976711801", mMapper.createObjectNode().put("agent", "APP"));
        account(1, "Maths Club News", "SUB");
        account(2, "Library", "ENT");
        IMLogin.signIn(mServer);
        // The current user id exists only after signIn, so the subscriptions are written after it.
        String me = String.valueOf(UCManager.getInstance().getCurrentUserId());
        for (String id : new String[]{"1", "2"}) {
            // Copies each stored account record into the user's subscriptions, subscribing the
            // user to both.
            mServer.store().put(PSP + "/users/" + me + "/subscriptions", id, mServer.store().get(PSP + "/psps", id));
        }
        UcAdapterComponent.onLoginSuccess();
        LiveHosts.start(mServer);
    }

    private void account(long id, String name, String type) {
        mServer.store().put(PSP + "/psps", String.valueOf(id), mMapper.createObjectNode().put("psp_id", id)
                .put("uri", 28000 + id).put("conv_id", "psp" + id).put("psp_name", name).put("type", type));
    }

    @After
    public void tearDown() throws Exception {
        LiveHosts.stop();
        GroupCacheManager.getInstance().clear();
        IMLogin.signOut(mServer);
        GlobalHttpConfig.bindArgument(OfficialAccountOperator.KEY_PSP_URL, null);
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_AGENT_URL, null);
        AppFactory.instance().init(AppFactory.instance().getApfConfig(), ConfigUtils.getComponentEntries(null));
    }

    /** Waits until the page shows all the texts; fails with what it shows. */
    private static void waitFor(Activity page, String... texts) throws Exception {
        try {
            Screen.waitFor(() -> {
                for (String text : texts) {
                    if (!Screen.text(page).contains(text)) {
                        return false;
                    }
                }
                return true;
            });
        } catch (AssertionError timedOut) {
            throw new AssertionError(Screen.text(page), timedOut);
        }
    }

    /**
     * Doesn't wait for results; each call is followed by waitFor or Screen.follow.
     */
    private static void search(Activity page, String keyword) throws Exception {
        ((EditText) page.findViewById(R.id.search_widget_et_keyword)).setText(keyword);
        page.findViewById(R.id.search_widget_btn_search).performClick();
    }

    @Test
    public void theModulesSourcesFindWhatTheUserHas() throws Exception {
        // The accounts must be synced before searching, otherwise the account sources have nothing
        // to match.
        Screen.waitFor(() -> MyOfficialAccounts.INSTANCE.getPspInitState() == SynState.success);
        // In this setup the connect service is the loopback transport, which can deliver messages
        // as if received.
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Arguments are conversation id, chat type, sender uid and the raw message; ben's text
        // holds "maths" and "exam", cal's "lunch?" holds neither.
        transport.deliver("c-his-ben", EntityGroupType.P2P.getValue(), "4001", "Content-Type: text/plain\n\nthe maths exam is on friday");
        transport.deliver("c-his-cal", EntityGroupType.P2P.getValue(), "4002", "Content-Type: text/plain\n\nlunch?");
        transport.deliver("c-agent-1", EntityGroupType.P2P.getValue(), "281474976711800", "Content-Type: text/plain\n\nhomework due");
        transport.deliver("c-agent-2", EntityGroupType.P2P.getValue(), "281474976711801", "Content-Type: text/plain\n\nhi");
        // All four conversations must exist before the two assistant chats can be renamed.
        Screen.waitFor(() -> _IMManager.instance.getConversation("c-his-cal") != null
                && _IMManager.instance.getConversation("c-his-ben") != null
                && _IMManager.instance.getConversation("c-agent-1") != null
                && _IMManager.instance.getConversation("c-agent-2") != null);
        // Both new names contain "Maths", so both assistant sources match the keyword "maths".
        _IMManager.instance.getConversation("c-agent-1").setName("Maths reminders");
        _IMManager.instance.getConversation("c-agent-2").setName("Maths helper");
        // cal is a UC user, known to the contacts cache
        ContactCacheManager.getInstance().clear();
        ClientResource cal = new ClientResource(GlobalHttpConfig.getArgument(UCManager.UC_BASE_URL_KEY) + "/users/4002");
        cal.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        ObjectNode calvin = mMapper.createObjectNode().put("login_name", "cal").put("nick_name", "Cal");
        calvin.putObject("org_exinfo").put("real_name", "Calvin Moore");
        cal.addField(calvin.toString());
        cal.put();
        ContactCacheManager.getInstance().getContact(ContactCacheType.USER, "4002");
        // Group 41 matches "maths" and 42 doesn't, so the group source is seen to filter.
        mGroups.group(41, "Maths teachers", 3);
        mGroups.group(42, "Art club", 3);
        GroupCacheManager.getInstance().initSync();
        // One broadcast matches "maths" and one doesn't, as with the groups.
        mServer.store().put(LiveServer.BASE_PATH + "/api/broadcasts", "7", mMapper.createObjectNode().put("bid", 7).put("name", "Maths revision"));
        mServer.store().put(LiveServer.BASE_PATH + "/api/broadcasts", "8", mMapper.createObjectNode().put("bid", 8).put("name", "Painting"));
        mServer.store().put("/weibo/topics", "1", mMapper.createObjectNode().put("name", "maths week").put("post_count", 3));
        mServer.store().put("/weibo/topics", "2", mMapper.createObjectNode().put("name", "sports day").put("post_count", 1));

        // no_such_source is a name no module provides; every other section is still expected, so
        // an unknown provider doesn't stop the page.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                PAGE + "?providers=im_his_msg,im_recent,im_group,im_psp,im_ent_psp,im_agent,im_agent_notification,live,weibo_topic,no_such_source");
        Activity page = Screen.follow(null, 1000);
        search(page, "maths");
        // each source answers on its own
        waitFor(page, "3 posts", "Assistants", "Maths helper", "Notification assistants", "Maths revision", "Maths Club News", "Maths teachers",
                "related messages");
        String screen = Screen.text(page);
        assertTrue(screen, screen.contains("Chat history"));
        // Ben's chat shows by sender uid 4001 with one message matching "maths".
        assertTrue(screen, screen.contains("4001: 1 related messages"));
        assertTrue(screen, screen.contains("Maths teachers"));
        assertTrue(screen, screen.contains("Maths Club News"));
        assertTrue(screen, screen.contains("Maths revision"));
        assertTrue(screen, screen.contains("#maths week#"));
        assertTrue(screen, screen.contains("3 posts"));
        // both assistants, and the one sending notifications once more
        assertTrue(screen, screen.contains("Assistants") && screen.contains("Notification assistants"));
        // split with limit -1 keeps trailing empty parts, so parts minus one is the count: "Maths
        // reminders" twice (Assistants and Notification assistants), "Maths helper" once.
        assertEquals(screen, 2, screen.split("Maths reminders", -1).length - 1);
        assertEquals(screen, 1, screen.split("Maths helper", -1).length - 1);
        // "lunch" missing shows cal's message didn't match; "Art club" and "Painting" missing show
        // the filters.
        assertFalse(screen, screen.contains("Art club") || screen.contains("Painting") || screen.contains("lunch"));
        // the service accounts' section keeps only the enterprise accounts
        assertFalse(screen, screen.contains("Service accounts"));

        // Calvin is found only through the real name that the contacts cache holds.
        search(page, "calvin");
        waitFor(page, "Frequent contacts");
        assertTrue(Screen.text(page), Screen.text(page).contains("Calvin Moore"));

        search(page, "library");
        // Library is ENT, so it appears in both the service-account and the official-account
        // sections.
        waitFor(page, "Service accounts", "Official accounts");
        assertTrue(Screen.text(page).contains("Official accounts"));
        // an official account opens its chat
        ((View) SearchPages.find(page.getWindow().getDecorView(), "Library").getParent().getParent()).performClick();
        // Clicking the account starts a chat; the next started intent carries its conversation id
        // and the official-account chat fragment.
        Intent account = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("psp2", account.getStringExtra(ChatActivity.KEY_CONV_ID));
        assertEquals(ChatFragment_Psp.class.getName(), account.getStringExtra(ActivityUtil.KEY_CHAT_FRAGMENT));

        // a keyword nothing holds: no section
        search(page, "zzz");
        // Nothing new is expected to appear, so the page is followed for up to 500 ms before
        // checking that the earlier results are gone.
        Screen.follow(page, 500);
        assertFalse(Screen.text(page), Screen.text(page).contains("Library") || Screen.text(page).contains("Official accounts"));

        // a chat found opens the chat
        search(page, "exam");
        waitFor(page, "4001: 1 related messages");
        ((View) SearchPages.find(page.getWindow().getDecorView(), "4001: 1 related messages").getParent().getParent()).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chat opened is ChatActivity on ben's conversation.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c-his-ben", chat.getStringExtra(ChatActivity.KEY_CONV_ID));
    }
}
