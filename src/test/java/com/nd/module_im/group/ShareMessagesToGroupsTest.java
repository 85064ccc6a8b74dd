/*
 * Shares three messages to two groups at once through the group picker and checks what reaches
 * each group's conversation on the loopback IM transport. A RuleChain signs in first and then runs
 * the loopback group service inside that session. The test starts the picker with a
 * ShareMessagesCallback, picks both rows, presses OK, and then checks each conversation's messages
 * and the success toast.
 */
package com.nd.module_im.group;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.module_im.group.forward.ShareMessagesCallback;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages shared to several groups at once (ShareMessagesCallback from the group picker); signed in as amy. */
@RunWith(RobolectricTestRunner.class)
public class ShareMessagesToGroupsTest {
    private final GroupServiceLoopback mGroups = new GroupServiceLoopback();

    @Rule
    public final RuleChain mSession = RuleChain.outerRule(new IMSignedIn()).around(mGroups);

    @Test
    public void eachPickedGroupGetsTheMessagesItCanSend() throws Exception {
        // The loop at the end expects these two groups' conversations as "conv31" and "conv32".
        mGroups.group(31, "Class 1", 3);
        mGroups.group(32, "Parents", 3);
        String messages = "[{\"content_type\":\"TEXT\",\"content\":{\"text\":\"hello all\"}},"
                + "{\"content_type\":\"VOTE\",\"content\":{\"title\":\"lunch?\"}},"
                + "{\"content_type\":\"LINK\",\"content\":{\"title\":\"Timetable\",\"link_web\":\"http://school/t\"}}]";

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller only records the picker's intent; the picker itself is built from that intent
        // on the next lines.
        SelGroupsActivity.start(caller, 0, "Share to", null, 2, false, null, true, new ShareMessagesCallback(messages));
        Intent pick = shadowOf(caller).getNextStartedActivity();
        SelGroupsActivity picker = Robolectric.buildActivity(SelGroupsActivity.class, pick).setup().get();
        ListView groups = ChoseGroupsPageTest.allGroups(picker);
        // The groups load asynchronously, so the test waits until both rows are listed.
        Screen.waitFor(() -> groups.getCount() == 2);
        groups.performItemClick(null, 0, 0);
        groups.performItemClick(null, 1, 1);
        picker.findViewById(com.nd.app.factory.gdzyxxtd.R.id.btn_ok).performClick();

        // the text and the link go to both groups; the vote, which this client cannot make, is left out
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        Screen.waitFor(() -> "Shared".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        for (String conversation : new String[]{"conv31", "conv32"}) {
            // Two messages arrive, not three, in the order text then link, because the VOTE
            // message is dropped.
            assertEquals(2, transport.getMessages(conversation).size());
            assertTrue(transport.getMessages(conversation).get(0).getRawMessage().contains("hello all"));
            assertTrue(transport.getMessages(conversation).get(1).getRawMessage().contains("Timetable"));
        }
        // After sharing, the picker closes itself.
        assertTrue(picker.isFinishing());
    }
}
