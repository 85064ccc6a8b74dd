/*
 * Binds a RestServer as the friend service, seeds one friend and policy 0 for the signed-in user,
 * and opens the friend list page. Its add button then opens the contact picker. The picker's
 * action is run twice: for an existing friend it only shows a toast, and for another user it asks
 * for a note and stores a friend request carrying that note on the server. tearDown clears the
 * local friend records and the bound address, so the next test starts empty.
 */
package com.nd.module_im.friend;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.search_v2.action.ContactClickListener;
import com.nd.module_im.search_v2.pojo.UserResult;
import com.nd.sdp.android.common.search_widget.view.SearchWidgetActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import nd.sdp.android.im.contact.friend.FriendRecord;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Adding a friend from the friend list: pick a contact, then the note the friend service's policy asks for. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {
    private static final String BASE = "/friend/v0.1";
    private RestServer mServer;
    /**
     * The signed-in user's uri, read in setUp; it keys the friends, policy and friend request
     * paths on the server.
     */
    private String mUser;

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        // The same BASE is used for the store paths, so the app's friend calls reach the seeded
        // data.
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_FRIEND_URL, mServer.url(BASE));
        mUser = IMSDKGlobalVariable.getCurrentUri();
    }

    @After
    public void tearDown() throws Exception {
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAll(FriendRecord.class);
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_FRIEND_URL, null);
        mServer.stop();
    }

    @Test
    public void aPickedContactIsAskedToBeAFriendWithANote() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // Tom (2001) is already a friend, so the first pick below is turned away.
        mServer.store().put(BASE + "/users/" + mUser + "/friends", "2001",
                mapper.createObjectNode().put("uri", "2001").put("remark_name", "Tom"));
        // 0: the other user must confirm, so a note is asked for
        mServer.store().put(BASE + "/policies", mUser, mapper.createObjectNode().put("policy", 0));

        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/friend_list");
        Intent started = shadowOf(app).getNextStartedActivity();
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, started).setup().get();
        ViewGroup page = (ViewGroup) friends.findViewById(android.R.id.content);
        // The page root's second child (index 1) is the add button, which is checked by its text
        // below.
        ViewGroup root = (ViewGroup) page.getChildAt(0);
        ListView list = (ListView) friends.findViewById(R.id.friendlist_friend_list_new);
        // Waits for the seeded friend to be listed, so the friend list has loaded before the add
        // is tried.
        Screen.waitFor(() -> list.getCount() == 1);

        // the add-friend button opens the contact picker, which runs the add-friend action on a tap
        Button add = (Button) root.getChildAt(1);
        assertEquals("Add friend", add.getText().toString());
        add.performClick();
        Intent pick = shadowOf(friends).getNextStartedActivity();
        assertEquals(SearchWidgetActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(SearchWidgetActivity.class, pick).setup().get();
        // The picker carries the action only as a Class extra, so the test instantiates it itself
        // to run what a tap would run.
        ContactClickListener action = (ContactClickListener) ((Class<?>) pick
                .getSerializableExtra(SelectContactManager.KEY_ON_CONTACT_CLICK)).newInstance();

        // a friend already: said so
        action.onContactClick(picker, new UserResult("2001"));
        Screen.waitFor(() -> "Already your friend".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // another user: the note, then the request
        action.onContactClick(picker, new UserResult("5001"));
        // The note dialog is told apart from others by its input field.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText() != null);
        MaterialDialog note = (MaterialDialog) ShadowDialog.getLatestDialog();
        note.getInputEditText().setText("Amy from class 1");
        // The note is typed before OK, so it goes with the request.
        note.getActionButton(DialogAction.POSITIVE).performClick();
        Screen.waitFor(() -> "Request sent, waiting for the friend to confirm"
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Exactly one request is stored under the user's friend_requests, for 5001 with the typed
        // note, so the pick of the existing friend 2001 stored none.
        List<ObjectNode> requests = mServer.store().list(BASE + "/users/" + mUser + "/friend_requests");
        assertEquals(1, requests.size());
        assertEquals("5001", requests.get(0).get("uri").asText());
        assertEquals("Amy from class 1", requests.get(0).get("note").asText());
    }
}
