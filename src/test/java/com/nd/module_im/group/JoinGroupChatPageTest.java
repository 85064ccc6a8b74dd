package com.nd.module_im.group;

import android.app.Activity;
import android.content.Intent;

import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A recommended group's address (cmp://com.nd.social.im/join_group_chat?groupId=&rid=): a group of
 * the user's opens its chat; another is asked to be joined.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupChatPageTest {
    private static final String PAGE = "cmp://com.nd.social.im/join_group_chat";

    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();

    @Before
    public void setUp() {
        // The user holds group 41 with role 3 (Member).
        mGroups.group(41, "Class 1", 3);
    }

    @Test
    public void aGroupOfTheUsersOpensItsChatAndAnotherIsAskedToBeJoined() throws Exception {
        // no recommendation id: nothing opens
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(page, PAGE + "?groupId=41");
        // An always-true condition only lets the pending work run once before the check.
        Screen.waitFor(() -> true);
        assertNull(shadowOf(page).getNextStartedActivity());

        // the user's group: its chat, and the page closes
        AppFactory.instance().goPage(page, PAGE + "?groupId=41&rid=7");
        Screen.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(page.isFinishing());

        // another group: the join is asked for; no group recommendation service is set in this test
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Group 77 is not among the user's groups, so the page tries to join it. With no
        // recommendation URL bound, the join fails with a toast.
        AppFactory.instance().goPage(other, PAGE + "?groupId=77&rid=7&gname=Chess%20club");
        Screen.waitFor(() -> "Could not join the group".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
