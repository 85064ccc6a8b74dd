/*
 * Sets up five groups, opens conversations for four of them, pins two, sends a message in one, and
 * adds a person chat. It then checks the order the recent-groups tab shows. RuleChain signs in
 * with IMSignedIn before the GroupServiceLoopback rule runs, so the groups are created inside a
 * session. Pinned conversations are collected in mPinned so tearDown unpins them and the pin state
 * does not carry into other tests.
 */
package com.nd.module_im.group;

import android.widget.ListView;

import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.module_im.group.views.SelGroupsRecentGroupsView;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.appfactory.Screen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import static org.junit.Assert.assertEquals;

/**
 * The group picker's page of recent groups (chose_groups) lists the group conversations found by
 * the conversation search: pinned ones first, the one pinned last on top, then the latest message
 * first; a chat with a person and a group without a conversation are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentGroupsOrderTest {
    private final GroupServiceLoopback mGroups = new GroupServiceLoopback();
    private final List<IConversation> mPinned = new ArrayList<>();

    @Rule
    public final RuleChain mSession = RuleChain.outerRule(new IMSignedIn()).around(mGroups);

    @After
    public void tearDown() {
        for (IConversation conversation : mPinned) {
            ConversationUtils.switchTopTime(conversation, false);
        }
    }

    @Test
    public void pinnedGroupsComeFirstThenTheLatest() throws Exception {
        mGroups.group(71, "Class 1", 3);
        mGroups.group(72, "Teachers", 3);
        mGroups.group(73, "Parents", 3);
        mGroups.group(74, "Chess", 3);
        mGroups.group(75, "Art", 3);
        // Loads the groups locally before conversations are opened for them.
        _IMManager.instance.getMyGroups().getAllGroupDb();
        IConversation class1 = _IMManager.instance.getConversation("71", EntityGroupType.GROUP);
        IConversation teachers = _IMManager.instance.getConversation("72", EntityGroupType.GROUP);
        // Art gets a conversation but no pin or message, so it ends up last; Chess (74) gets none
        // and is left out.
        _IMManager.instance.getConversation("75", EntityGroupType.GROUP);
        pin(teachers);
        // The sleep makes Class 1's pin time later than Teachers', so Class 1 is on top.
        Thread.sleep(5);
        pin(class1);
        IConversation parents = _IMManager.instance.getConversation("73", EntityGroupType.GROUP);
        parents.sendMessage(MessageFactory.createTextMessage("meeting at 8").create());
        // A P2P conversation, which must not appear among the groups.
        _IMManager.instance.createConversation(null, "3009", EntityGroupType.P2P, null);
        // The sent message must set Parents' last message time before the picker opens, because
        // that time ranks it.
        Screen.waitFor(() -> parents.getLastMsgTime() > 0);

        SelGroupsActivity picker = ChoseGroupsPageTest.open("cmp://com.nd.social.im/chose_groups?title=Share%20to",
                SelGroupsActivity.class);
        ListView recent = ChoseGroupsPageTest.page(picker, SelGroupsRecentGroupsView.class);
        // Four rows: the two pinned groups, Parents and Art.
        Screen.waitFor(() -> recent.getCount() == 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recent.getCount(); i++) {
            // Each adapter item's string value is the group name.
            names.add(String.valueOf(recent.getAdapter().getItem(i)));
        }
        assertEquals(Arrays.asList("Class 1", "Teachers", "Parents", "Art"), names);
    }

    private void pin(IConversation conversation) {
        // Each pin is recorded so that tearDown can undo it.
        ConversationUtils.switchTopTime(conversation, true);
        mPinned.add(conversation);
    }
}
