/*
 * Drives an assistant's chat from delivery to its info page, with IM signed in by the IMSignedIn
 * rule. The assistant is registered on the agent service and as a UC user, then messages reach it
 * and a person through the loopback IM transport. The chat page is opened through its component
 * URL, and its menu leads to AgentInfoActivity. There the conversation is pinned and muted, the
 * history is opened, and clearing is cancelled once and then confirmed. Finally a page rebuilt
 * from the same intent shows the pin, and a page opened without an assistant finishes.
 */
package com.nd.module_im.agent;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.agent.activity.AgentInfoActivity;
import com.nd.module_im.common.widget.ExtendSwitchCompat;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Screen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The assistant's info page, opened from the chat page's menu of an assistant's chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class AgentInfoTest {

    /**
     * The assistant's id, used as its agent-service key, as its UC user id and as the sender of
     * its messages.
     */
    private static final String AGENT = "281474976720003";

    /**
     * Signs in and starts IM before each test and tears the session down after; its loopback
     * server hosts the agent and UC paths used below.
     */
    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @After
    public void tearDown() {
        // The agent URL bound inside the test is unbound so later tests do not reach this server.
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_AGENT_URL, null);
    }

    @Test
    public void theAssistantsChatOpensItsInfoPageThatPinsMutesShowsAndClearsTheHistory() throws Exception {
        // the assistant: an agent account on the agent service, its name that of its UC user
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_AGENT_URL, mSignedIn.server().url("/agent/v0.1"));
        // Stores the agent entry under the assistant's id, so the agent service knows this id as
        // an agent.
        mSignedIn.server().store().put("/agent/v0.1/agents", AGENT, new ObjectMapper().createObjectNode().put("agent", "APP"));
        // The UC user with the same id is written by a PUT without an authorization header; its
        // nick name is what the info page is expected to show.
        ClientResource user = new ClientResource(GlobalHttpConfig.getArgument(UCManager.UC_BASE_URL_KEY) + "/users/" + AGENT);
        user.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        user.addField(new JSONObject().put("login_name", "helper").put("nick_name", "Study helper").toString());
        user.put();
        // The contact cache is cleared so the assistant's name is looked up again instead of
        // coming from an earlier cached contact.
        ContactCacheManager.getInstance().clear();

        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Three messages to conversation "c-agent" get message ids 1 to 3; the wait requires the
        // latest id to be 3, so all three have arrived before the pages open.
        for (int i = 1; i <= 3; i++) {
            transport.deliver("c-agent", EntityGroupType.P2P.getValue(), AGENT, "Content-Type: text/plain\n\nanswer " + i);
        }
        transport.deliver("c-agent-ann", EntityGroupType.P2P.getValue(), "4012", "Content-Type: text/plain\n\nhello");
        Screen.waitFor(() -> conversation("c-agent") != null && conversation("c-agent").getLatestMessage() != null
                && conversation("c-agent").getLatestMessage().getMsgId() == 3 && conversation("c-agent-ann") != null);

        // a person's chat offers no assistant details
        Activity personChat = openChat("4012");
        // A chat with a person has no assistant-details item, which shows the menu item depends on
        // the peer being an agent.
        assertNull(menu(personChat).findItem(R.id.chat_menu_agent_info));

        Activity chat = openChat(AGENT);
        assertEquals("Assistant details", menu(chat).findItem(R.id.chat_menu_agent_info).getTitle().toString());
        // Robolectric only records the started intent, so the info page is built from it by hand;
        // the intent is kept to rebuild the page later.
        shadowOf(chat).clickMenuItem(R.id.chat_menu_agent_info);
        Intent infoIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(AgentInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        AgentInfoActivity info = Robolectric.buildActivity(AgentInfoActivity.class, infoIntent).setup().visible().get();
        System.out.println("agent info page:\n" + Screen.text(info));
        assertFalse(info.isFinishing());
        // The name is loaded asynchronously, so the test waits for the text instead of reading it
        // once.
        Screen.waitFor(() -> "Study helper".equals(((TextView) info.findViewById(R.id.name_tv)).getText().toString()));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_switch_top).getVisibility());

        // pin and mute
        ExtendSwitchCompat top = (ExtendSwitchCompat) info.findViewById(R.id.scTop);
        assertFalse(top.isChecked());
        // Pinning is checked on the conversation itself, as a top time greater than zero.
        top.performClick();
        assertTrue(ConversationUtils.getTopTime(conversation("c-agent")) > 0);
        info.findViewById(R.id.scNoDisturb).performClick();
        assertTrue(ConversationUtils.isNoDisturb("c-agent"));

        // the history
        info.findViewById(R.id.tv_view_history_msg).performClick();
        Intent history = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatHistoryMsgActivity.class.getName(), history.getComponent().getClassName());

        // clear: cancelled first, then confirmed
        info.findViewById(R.id.tv_clear_chat_recorder).performClick();
        // Cancelling the dialog must leave the history untouched, so the latest message id is
        // still 3.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(3L, conversation("c-agent").getLatestMessage().getMsgId());
        info.findViewById(R.id.tv_clear_chat_recorder).performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming clears the history asynchronously; the toast marks its end, after which the
        // conversation has no latest message.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Screen.waitFor(() -> "Chat history cleared".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(conversation("c-agent").getLatestMessage());

        // the page pinned again is shown pinned
        AgentInfoActivity again = Robolectric.buildActivity(AgentInfoActivity.class, infoIntent).setup().get();
        assertTrue(((ExtendSwitchCompat) again.findViewById(R.id.scTop)).isChecked());

        // opened without an assistant: the page closes
        Intent noAgent = new Intent(RuntimeEnvironment.getApplication(), AgentInfoActivity.class);
        assertTrue(Robolectric.buildActivity(AgentInfoActivity.class, noAgent).setup().get().isFinishing());
    }

    /**
     * Opens a chat through the IM component's page URL with the uri as query, then builds
     * ChatActivity from the intent Robolectric recorded.
     */
    private static Activity openChat(String uri) {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.im/chat?uri=" + uri);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, started).setup().get();
    }

    /**
     * Fills a RoboMenu through the activity's own onCreateOptionsMenu, so menu items can be
     * checked without an action bar.
     */
    private static Menu menu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * Returns null until a message for that conversation has arrived, which the waits above check
     * first.
     */
    private static IConversation conversation(String id) {
        return _IMManager.instance.getConversation(id);
    }
}
