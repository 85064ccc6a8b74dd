/*
 * Follows text shared from another app from ShareInSelectGroupActivity, which relays to the group
 * picker and closes, to the picked group's ChatActivity, which sends the text over the loopback IM
 * transport. The session rule signs in first and starts the group loopback inside that session.
 * The single test also checks that a share with no text opens nothing, that re-creating the chat
 * does not send again, and that an unrebuildable forward is refused with a toast.
 */
package com.nd.module_im.search_v2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.group.ChoseGroupsPageTest;
import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.module_im.im.ChatListAndChatTest;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.search_v2.activity.ShareInSelectGroupActivity;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text shared from another app (ACTION_SEND) goes to a group the user picks, through its chat; signed in as amy. */
@RunWith(RobolectricTestRunner.class)
public class ShareFromOtherAppsTest {
    /**
     * Not a rule itself: it runs only through the chain below, which fixes its order against the
     * sign-in.
     */
    private final GroupServiceLoopback mGroups = new GroupServiceLoopback();

    /**
     * outerRule makes IMSignedIn start first and end last, around the group loopback.
     */
    @Rule
    public final RuleChain mSession = RuleChain.outerRule(new IMSignedIn()).around(mGroups);

    @Test
    public void sharedTextIsSentToThePickedGroup() throws Exception {
        mGroups.group(31, "Class 1", 3);
        mGroups.group(32, "Parents", 3);

        // nothing to share: the page closes and opens nothing
        ShareInSelectGroupActivity empty = Robolectric.buildActivity(ShareInSelectGroupActivity.class,
                new Intent(Intent.ACTION_SEND)).setup().get();
        // With no EXTRA_TEXT the page is already finishing right after setup.
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getNextStartedActivity());

        // a text: the group picker opens, one group at most
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "the timetable is out");
        ShareInSelectGroupActivity share = Robolectric.buildActivity(ShareInSelectGroupActivity.class, send).setup().get();
        // With text it finishes too, after starting the picker it relays to.
        assertTrue(share.isFinishing());
        Intent pick = shadowOf(share).getNextStartedActivity();
        assertEquals(SelGroupsActivity.class.getName(), pick.getComponent().getClassName());
        SelGroupsActivity picker = Robolectric.buildActivity(SelGroupsActivity.class, pick).setup().get();
        ListView groups = ChoseGroupsPageTest.allGroups(picker);
        Screen.waitFor(() -> groups.getCount() == 2);
        // The test does not fix the list's order: Parents is taken at 0 only when the first item
        // equals the string "Parents", else at 1.
        int parentsAt = "Parents".equals(groups.getAdapter().getItem(0)) ? 0 : 1;
        groups.performItemClick(null, parentsAt, parentsAt);

        // the group's chat opens and sends the text
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ActivityController<ChatActivity> chatPage = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        ChatActivity parents = chatPage.get();
        // The cast requires the connect service to be the loopback transport, which records sent
        // messages by conversation id.
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Waits for exactly one message under "conv32"; the next line checks it carries the shared
        // text.
        Screen.waitFor(() -> transport.getMessages("conv32").size() == 1);
        assertTrue(transport.getMessages("conv32").get(0).getRawMessage().contains("the timetable is out"));
        // Row 0 of the chat list shows the sent text as the user's own, prefixed "Me: ".
        assertEquals("Me: the timetable is out", ChatListAndChatTest.chatLine(ChatListAndChatTest.chatList(parents), 0));
        // re-created, as on a rotation: the text is not sent again
        assertEquals(1, ChatListAndChatTest.chatList(chatPage.recreate().get()).getAdapter().getItemCount());

        // a forward this client cannot rebuild: said so, nothing sent
        Bundle unknown = new Bundle();
        // repost_type 2 with content type "vote/json" is a forward the chat page cannot rebuild,
        // as the toast asserted below shows.
        unknown.putInt("repost_type", 2);
        unknown.putString("repost_content_type", "vote/json");
        unknown.putString("repost_data", "{}");
        Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getIntent(picker, "31", null, null, true).putExtras(unknown)).setup();
        assertEquals("This message cannot be forwarded", ShadowToast.getTextOfLatestToast());
        // The refused forward put nothing on conv31.
        assertEquals(0, transport.getMessages("conv31").size());
    }
}
