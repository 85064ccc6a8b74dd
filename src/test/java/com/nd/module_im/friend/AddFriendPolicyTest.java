/*
 * Signs up three users through the IMUsers rule, signs in as amy and opens the friend list page.
 * It then presses the page's add button and runs the picker's contact action for ben and then for
 * cal. Before cal, amy's policy on the friend service is changed to 1, which turns a waiting
 * request into a friendship made at once. confirm presses OK on the dialog that each add shows,
 * and rows reads the listed names.
 */
package com.nd.module_im.friend;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMUsers;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.search_v2.action.ContactClickListener;
import com.nd.module_im.search_v2.pojo.UserResult;
import com.nd.sdp.android.common.search_widget.view.SearchWidgetActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import nd.sdp.android.im.sdk.EnvironmentConfig;

import static com.nd.module_im.friend.FriendsNewFragmentTest.rows;
import static com.nd.smartcan.appfactory.PartsLoopback.FRIEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding friends from the friend list on the friend service stand-in, signed in through the login
 * event: where the policy needs a confirmation a request waits; where it needs none the friend is
 * made at once and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendPolicyTest {

    @Rule
    public final IMUsers mUsers = new IMUsers();

    @Test
    public void aFriendNeedingNoConfirmationIsListedAtOnce() throws Exception {
        String ben = mUsers.signUp("ben", "Ben");
        String cal = mUsers.signUp("cal", "Cal");
        mUsers.signUp("amy", "Amy");
        mUsers.signIn("amy");
        // Amy's uri is read only after signing in, and it is the key of her friend lists on the
        // server.
        String amy = IMSDKGlobalVariable.getCurrentUri();

        // A plain host activity starts the page, and the friend list is then built from the intent
        // it started.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/friend_list");
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = (ListView) friends.findViewById(R.id.friendlist_friend_list_new);
        ((ViewGroup) ((ViewGroup) friends.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        Intent pick = shadowOf(friends).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(SearchWidgetActivity.class, pick).setup().get();
        // The picker gets its click action only as a Class extra, and the test makes its own
        // instance with newInstance, so the action class needs a no-argument constructor.
        ContactClickListener add = (ContactClickListener) ((Class<?>) pick.getSerializableExtra(SelectContactManager.KEY_ON_CONTACT_CLICK)).newInstance();

        // a new user's policy asks the friend to confirm: a note, then a request that waits
        add.onContactClick(picker, new UserResult(ben));
        // Nothing is sent until OK is pressed on the dialog.
        confirm();
        Screen.waitFor(() -> "Request sent, waiting for the friend to confirm".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The request only waits, so ben is not yet in amy's friends on the server.
        assertNull(mUsers.server().store().get(FRIEND + "/users/" + amy + "/friends", ben));

        // friends at once: the friend is listed, and amy is cal's friend
        ClientResource policy = new ClientResource(GlobalHttpConfig.getArgument(EnvironmentConfig.KEY_FRIEND_URL) + "/policies/" + amy);
        // Writes policy 1 for amy at the friend service address the app currently has bound.
        policy.addField(Collections.singletonMap("policy", 1));
        policy.put();
        add.onContactClick(picker, new UserResult(cal));
        confirm();
        Screen.waitFor(() -> "Friend added".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The list fills after the toast, so the test waits for the row before reading its name.
        Screen.waitFor(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("Cal"), rows(list));
        // The friendship is checked on cal's side: amy is stored in cal's friends.
        assertNotNull(mUsers.server().store().get(FRIEND + "/users/" + cal + "/friends", amy));
    }

    /** Presses OK on the add-friend dialog shown. */
    private static void confirm() throws Exception {
        // Waits until the latest dialog is a MaterialDialog that is showing and has a title, so
        // the press does not hit a dialog that is not up yet.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().length() > 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }
}
