/*
 * Runs two signed-up users against the IMUsers rule's server. Amy joins Ann's group 61 through the
 * join page, tries to dismiss it and is refused; then Ann signs in and dismisses it. Membership
 * and group existence are read straight from the server's store under the GROUP prefix, and the
 * local copy from MyGroups. page() gives a fresh host activity for each navigation, and dismiss()
 * confirms the dialog the dismiss page shows.
 */
package com.nd.module_im.group;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.module_im.IMUsers;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.sdk.group.MyGroups;
import servers.RestServer;

import static com.nd.smartcan.appfactory.PartsLoopback.GROUP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A recommended group joined (join_group_chat?groupId=&rid=) and dismissed (dismiss_group?groupId=)
 * on the group service stand-in, signed in through the login event: only its owner dismisses it.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinAndDismissGroupTest {

    @Rule
    public final IMUsers mUsers = new IMUsers();

    @Test
    public void aJoinedMemberIsRefusedTheDismissTheOwnerIsNot() throws Exception {
        RestServer server = mUsers.server();
        // signUp returns the new user's uri; Ann's uri makes her the owner of group 61.
        String ann = mUsers.signUp("ann", "Ann");
        mUsers.signUp("amy", "Amy");
        mUsers.group(61, "Chess club", ann);

        mUsers.signIn("amy");
        // Amy's uri, read after signIn, keys her member record and her group list in the store.
        String amy = IMSDKGlobalVariable.getCurrentUri();
        // no such group: the service's refusal
        AppFactory.instance().goPage(page(), "cmp://com.nd.social.im/join_group_chat?groupId=99&rid=5");
        // Group 99 is unknown to the server, so the join is refused with its message.
        Screen.waitFor(() -> "This group does not exist".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        Activity join = page();
        AppFactory.instance().goPage(join, "cmp://com.nd.social.im/join_group_chat?groupId=61&rid=5&gname=Chess%20club");
        // Waits for the chat intent, because the join completes asynchronously before the page
        // opens the chat.
        Screen.waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
        Intent chat = shadowOf(join).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("You joined the group", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // After joining, Amy's member record on the server carries role_id 2.
        assertEquals(2, server.store().get(GROUP + "/groups/61/members", amy).get("role_id").asInt());
        // The joined group is also kept locally under the name given in the address.
        assertEquals("Chess club", MyGroups.getInstance().getLocalGroupByGid(61).getGroupName());

        // a plain member: refused, the group stays
        dismiss(61);
        // A member is refused, and both the server's group and the local copy must survive.
        Screen.waitFor(() -> "Only the group owner can dismiss the group".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNotNull(server.store().get(GROUP + "/groups", "61"));
        assertNotNull(MyGroups.getInstance().getLocalGroupByGid(61));

        // the owner: dismissed for every member
        mUsers.signOut();
        // signOut then signIn switches the current user, so the next dismiss runs as Ann.
        mUsers.signIn("ann");
        dismiss(61);
        // Waits on the store rather than a toast; removing Amy's own group-list entry shows the
        // dismissal reaches members too.
        Screen.waitFor(() -> server.store().get(GROUP + "/groups", "61") == null);
        assertNull(server.store().get(GROUP + "/users/" + amy + "/groups", "61"));
    }

    private static Activity page() {
        // A fresh host activity each time, so started intents from one step cannot be read in
        // another.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the dismiss page of the group and confirms. */
    private static void dismiss(long gid) throws Exception {
        // The dialog must be both showing and titled Hint; otherwise the dialog left from Amy's
        // attempt could be the one clicked.
        AppFactory.instance().goPage(page(), "cmp://com.nd.social.im/dismiss_group?groupId=" + gid);
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && "Hint".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }
}
