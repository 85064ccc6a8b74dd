/*
 * Checks group messaging across three accounts by switching the single signed-in user through the
 * IMUsers rule. Three users sign up, the first owning group 73, and the other two join through the
 * group's join page, each in a sign-in of their own. Each user then signs in in turn, opens the
 * group chat, reads what earlier members sent in order and, where they post, adds a line. Every
 * sign-in is followed by a sign-out before the next one.
 */
package com.nd.module_im.im;

import android.app.Activity;

import com.nd.module_im.IMUsers;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.nd.module_im.im.ChatListAndChatTest.chatLine;
import static com.nd.module_im.im.ChatListAndChatTest.chatList;
import static com.nd.module_im.im.TwoAccountChatTest.openChat;
import static com.nd.module_im.im.TwoAccountChatTest.send;
import static org.junit.Assert.assertEquals;

/** A group's messages reach every member the group service keeps, each signed in through the login event in turn. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Rule
    public final IMUsers mUsers = new IMUsers();

    @Test
    public void theOwnersMessageAndAMembersReplyReachEveryMember() throws Exception {
        String olga = mUsers.signUp("olga", "Olga");
        // signUp returns the user's uri, which chat lines show as the sender prefix.
        mUsers.group(73, "Trip", olga);
        String ravi = mUsers.signUp("ravi", "Ravi");
        mUsers.signUp("sami", "Sami");
        join("ravi");
        join("sami");

        mUsers.signIn("olga");
        // The isGroup flag in the passed uri marks 73 as a group id rather than a person.
        send(openChat("73&isGroup=true"), "bus leaves at eight");
        mUsers.signOut();
        mUsers.signIn("ravi");
        Activity chat = openChat("73&isGroup=true");
        assertEquals(olga + ": bus leaves at eight", chatLine(chatList(chat), 0));
        send(chat, "I bring the map");
        mUsers.signOut();
        mUsers.signIn("sami");
        chat = openChat("73&isGroup=true");
        // The last member sees both lines in send order.
        assertEquals(olga + ": bus leaves at eight", chatLine(chatList(chat), 0));
        assertEquals(ravi + ": I bring the map", chatLine(chatList(chat), 1));
        mUsers.signOut();
        mUsers.signIn("olga");
        assertEquals(ravi + ": I bring the map", chatLine(chatList(openChat("73&isGroup=true")), 1));
    }

    /** The user signs in, joins group 73 through its join page, and signs out. */
    private void join(String name) throws Exception {
        mUsers.signIn(name);
        AppFactory.instance().goPage(Robolectric.buildActivity(Activity.class).setup().get(),
                "cmp://com.nd.social.im/join_group_chat?groupId=73&rid=5");
        // The join finishes asynchronously, and its toast is the signal waited on. String.valueOf
        // turns the toast's CharSequence into a String so equals can match it.
        Screen.waitFor(() -> "You joined the group".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Resetting makes the next join wait for its own toast, not this one.
        ShadowToast.reset();
        mUsers.signOut();
    }
}
