/*
 * Signs in, starts the group service, delivers messages through the loopback transport, and then
 * reads the shadow NotificationManager. Each notification's EXTRA_TEXT gives what it says, and the
 * intent saved in its PendingIntent tells which activity and chat fragment a tap opens.
 * Notifications are looked up by the hash of their conversation id, and the waits rely on that
 * being the id they are posted under. The first two tests cover sender, burn-after-reading,
 * mention, own-message and muted cases. The third sets the agent service URL, so tearDown unbinds
 * it after every test.
 */
package com.nd.module_im.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.ChatListAndChatTest;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.SwitchAgentUserUrlActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.group.ChatFragment_BurnMsgGroup;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.core.noDisturb.NoDisturb;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notifications of the IM messages received over the loopback IM transport (posted by the
 * IM component's MessageNotificationManager), signed in as amy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class MessageNotificationsTest {
    /**
     * Created as a field so tests can add groups and reach its HTTP server. The rule chain below
     * also runs it as a rule.
     */
    private final GroupServiceLoopback mGroups = new GroupServiceLoopback();

    /**
     * RuleChain runs the sign-in first and starts the group service inside it, and it tears them
     * down in reverse order.
     */
    @Rule
    public final RuleChain mSession = RuleChain.outerRule(new IMSignedIn()).around(mGroups);

    @Test
    public void receivedMessagesAreNotifiedButNotOwnOrMutedOnes() throws Exception {
        // Group 7's conversation is "conv7", and its name "Parents" is what the burn notifications
        // show in place of the hidden text.
        mGroups.group(7, "Parents", 3);
        LoopbackIMTransport transport = transport();
        ShadowNotificationManager notifications = notifications();

        // a plain text from ben: its text, a tap opens the chat
        transport.deliver("c-note-ben", EntityGroupType.P2P.getValue(), "4001", "Content-Type: text/plain\n\nsee you at 8");
        Screen.waitFor(() -> texts(notifications).contains("see you at 8"));
        // Ben's text is the only notification so far, so index 0 is it.
        Notification plain = notifications.getAllNotifications().get(0);
        // The title is this fixed string, not the sender's name.
        assertEquals("Learning Portal", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent recovers the Intent that the PendingIntent wraps, which is what a tap
        // would start.
        Intent chat = shadowOf(plain.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c-note-ben", chat.getStringExtra(ChatActivity.KEY_CONV_ID));
        assertEquals(ChatFragment.class.getName(), chat.getStringExtra(ActivityUtil.KEY_CHAT_FRAGMENT));
        // Building the chat from that very intent proves the notification opens the right
        // conversation.
        Activity page = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals("4001: see you at 8", ChatListAndChatTest.chatLine(ChatListAndChatTest.chatList(page), 0));

        // a burn-after-reading message in the group: the group's name, not the text
        transport.deliver("conv7", EntityGroupType.GROUP.getValue(), "2001",
                "Content-Type: text/plain\nBurn-After-Read: 1\n\nthe locker code is 4711");
        Screen.waitFor(() -> texts(notifications).contains("Parents:[Burn-after-reading message]"));
        // Fetched by id rather than by index, as the list order of notifications is not relied on.
        Notification burn = notifications.getNotification(notificationIdOf("conv7"));
        assertEquals("Parents:[Burn-after-reading message]", burn.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent group = shadowOf(burn.contentIntent).getSavedIntent();
        assertEquals("conv7", group.getStringExtra(ChatActivity.KEY_CONV_ID));
        assertEquals(ChatFragment_BurnMsgGroup.class.getName(), group.getStringExtra(ActivityUtil.KEY_CHAT_FRAGMENT));

        // a mention of amy ("@{uid}"), then a burn-after-reading message: it tells of the mention
        transport.deliver("conv7", EntityGroupType.GROUP.getValue(), "2001",
                "Content-Type: text/plain\n\n@" + IMSDKGlobalVariable.getCurrentUri() + " bring the forms");
        Screen.waitFor(() -> texts(notifications).contains("@" + IMSDKGlobalVariable.getCurrentUri() + " bring the forms"));
        transport.deliver("conv7", EntityGroupType.GROUP.getValue(), "2001",
                "Content-Type: text/plain\nBurn-After-Read: 1\n\nthe gate code is 1234");
        // The mention is still unread, so the next burn notification for the same group carries
        // "[You were mentioned]" ahead of the burn label.
        Screen.waitFor(() -> texts(notifications).contains("Parents:[You were mentioned][Burn-after-reading message]"));

        // amy's own message (from another device) and a muted conversation's message: none
        transport.deliver("c-note-cal", EntityGroupType.P2P.getValue(), IMSDKGlobalVariable.getCurrentUri(),
                "Content-Type: text/plain\n\nsent from my tablet");
        // The conversation is muted before its message arrives, so no notification may be posted
        // for it.
        _IMManager.instance.getBusiness(NoDisturb.class).setNoDisturb("c-note-dan", true);
        transport.deliver("c-note-dan", EntityGroupType.P2P.getValue(), "4003", "Content-Type: text/plain\n\nmuted news");
        // a newer message of ben replaces his first notification
        transport.deliver("c-note-ben", EntityGroupType.P2P.getValue(), "4001", "Content-Type: text/plain\n\nor at 9");
        Screen.waitFor(() -> texts(notifications).contains("or at 9"));
        // There is one notification per conversation: ben's newer text reuses his id, and conv7's
        // notifications replace one another. Amy's own message and the muted one add none, which
        // leaves two.
        assertEquals(2, notifications.size());
        // Sorting removes any dependence on posting order. "Parents…" sorts before "or at 9"
        // because the capital P comes before the lowercase o.
        assertEquals("[Parents:[You were mentioned][Burn-after-reading message], or at 9]", sorted(texts(notifications)).toString());

        // the group's chat opened from its notification: the mention is read
        Robolectric.buildActivity(ChatActivity.class, group).setup();
        // Setting up the chat from the notification's intent must mark the mention read, leaving
        // conv7 with no pending mentions.
        assertEquals(0, _IMManager.instance.getConversation("conv7").getExtraInfo(IConversationExt_At.class).getAtMsgList().size());
    }

    @Test
    public void aMentionAsTheGroupsFirstMessageIsToldByTheNextBurnNotification() throws Exception {
        // Group 8 ("conv8") is fresh, so the mention is its very first message.
        mGroups.group(8, "Tutors", 3);
        LoopbackIMTransport transport = transport();
        ShadowNotificationManager notifications = notifications();

        transport.deliver("conv8", EntityGroupType.GROUP.getValue(), "2002",
                "Content-Type: text/plain\n\n@" + IMSDKGlobalVariable.getCurrentUri() + " the rota is up");
        Screen.waitFor(() -> texts(notifications).contains("@" + IMSDKGlobalVariable.getCurrentUri() + " the rota is up"));
        transport.deliver("conv8", EntityGroupType.GROUP.getValue(), "2002",
                "Content-Type: text/plain\nBurn-After-Read: 1\n\nroom 12");
        // Even as the group's first message, the mention must still be carried into the following
        // burn notification.
        Screen.waitFor(() -> texts(notifications).contains("Tutors:[You were mentioned][Burn-after-reading message]"));
    }

    @Test
    public void anAssistantsNotificationOpensItsPageWhenItsNotifyAccountIsValid() throws Exception {
        // two assistants on the agent service: one with its page and a valid notify account, one without
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_AGENT_URL, mGroups.server().url("/agent/v0.1"));
        // These two agent records differ only in their page's uri and in notify_account_valid.
        // That flag alone decides where each notification's tap leads.
        mGroups.server().store().put("/agent/v0.1/agents", "281474976720005", new ObjectMapper().createObjectNode()
                .put("agent", "APP").put("url", "cmp://com.nd.social.im/chat?uri=4005").put("notify_account_valid", true));
        mGroups.server().store().put("/agent/v0.1/agents", "281474976720006", new ObjectMapper().createObjectNode()
                .put("agent", "APP").put("url", "cmp://com.nd.social.im/chat?uri=4006").put("notify_account_valid", false));
        // Cached contacts are cleared so the senders below are looked up again, from the agent
        // records just stored.
        ContactCacheManager.getInstance().clear();
        LoopbackIMTransport transport = transport();
        ShadowNotificationManager notifications = notifications();

        transport.deliver("c-note-helper", EntityGroupType.P2P.getValue(), "281474976720005", "Content-Type: text/plain\n\nyour mark is in");
        Screen.waitFor(() -> notifications.getNotification(notificationIdOf("c-note-helper")) != null);
        Intent tap = shadowOf(notifications.getNotification(notificationIdOf("c-note-helper")).contentIntent).getSavedIntent();
        assertEquals(SwitchAgentUserUrlActivity.class.getName(), tap.getComponent().getClassName());
        // the tap goes on to the assistant's page and closes
        ActivityController<SwitchAgentUserUrlActivity> next = Robolectric.buildActivity(SwitchAgentUserUrlActivity.class, tap).setup();
        assertEquals(true, next.get().isFinishing());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), page.getComponent().getClassName());
        // The contact uri comes from the agent record's page URL, whose uri parameter is 4005.
        assertEquals("4005", page.getStringExtra(ChatActivity.KEY_CONTACT_URI));

        // no valid notify account: the assistant's chat
        transport.deliver("c-note-quiz", EntityGroupType.P2P.getValue(), "281474976720006", "Content-Type: text/plain\n\nquiz at 10");
        Screen.waitFor(() -> notifications.getNotification(notificationIdOf("c-note-quiz")) != null);
        Intent chat = shadowOf(notifications.getNotification(notificationIdOf("c-note-quiz")).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c-note-quiz", chat.getStringExtra(ChatActivity.KEY_CONV_ID));
        // Without a valid notify account, the tap opens the conversation itself with the system
        // chat fragment instead of the agent's page.
        assertEquals(ChatFragment_System.class.getName(), chat.getStringExtra(ActivityUtil.KEY_CHAT_FRAGMENT));
    }

    @After
    public void tearDown() {
        // Reset after every test so that a later test does not reach this test's server.
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_AGENT_URL, null);
    }

    private static LoopbackIMTransport transport() {
        // The cast holds only while the signed-in session's connect service is the loopback
        // transport; otherwise it throws ClassCastException.
        return (LoopbackIMTransport) IMCore.instance.getConnectService();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static int notificationIdOf(String conversationId) {
        // String.hashCode of the conversation id, for example "conv7".hashCode(). If the component
        // posts under other ids, getNotification returns null and the waits time out.
        return conversationId.hashCode();
    }

    private static List<String> texts(ShadowNotificationManager notifications) {
        List<String> texts = new ArrayList<>();
        for (Notification notification : notifications.getAllNotifications()) {
            // String.valueOf turns a notification without text into "null", so contains() checks
            // simply fail instead of throwing.
            texts.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    private static List<String> sorted(List<String> texts) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(texts);
        return texts;
    }
}
