/*
 * Opens the IM friend list page through its component URL and checks what it shows under three
 * setups. With no friend service bound, the page shows an error. With a RestServer holding friends
 * by uri, it lists them. With a full Loopback and UC users, friends without a remark name take
 * their UC names. Rows are read with FriendsNewFragmentTest.rows, and waits use
 * IMComponentOrgTreeTest.await. After each test the friend records in the contact database are
 * deleted and the friend URL is unbound, so one test's friends do not show in the next.
 */
package com.nd.module_im.appFactoryComponent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.module_im.friend.FriendListActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.contact.friend.FriendRecord;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import java.util.Arrays;

import servers.RestServer;
import servers.UcSignIn;

import static com.nd.module_im.appFactoryComponent.IMComponentOrgTreeTest.await;
import static com.nd.module_im.friend.FriendsNewFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM component's friend list (cmp://com.nd.social.im/friend_list) over the loopback friend service. */
@RunWith(RobolectricTestRunner.class)
public class IMComponentFriendListTest {
    /**
     * The friend service path served by both the plain RestServer and the Loopback.
     */
    private static final String BASE = "/friend/v0.1";

    @After
    public void tearDown() throws Exception {
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAll(FriendRecord.class);
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_FRIEND_URL, null);
    }

    @Test
    public void friendListShowsTheFriendsOrTheError() throws Exception {
        // no friend service address: the error is told, no friend shown
        ViewGroup failed = open();
        // String.valueOf turns a missing toast into "null" instead of failing on it; the hidden
        // progress bar shows the load has ended.
        await(() -> "Friends could not be loaded".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                && failed.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals(0, ((ListView) failed.findViewById(R.id.friendlist_friend_list_new)).getCount());

        RestServer server = RestServer.start();
        try {
            GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_FRIEND_URL, server.url(BASE));
            // Friends are stored under the current user's uri, so the path must be built after
            // that user is known.
            String friends = BASE + "/users/" + IMSDKGlobalVariable.getCurrentUri() + "/friends";
            ObjectMapper mapper = new ObjectMapper();
            // One friend has the remark name "Tom" and the other only a uid, which gives the shown
            // order "Tom" then "2002".
            server.store().put(friends, "2001", mapper.createObjectNode().put("uri", "2001").put("remark_name", "Tom"));
            server.store().put(friends, "2002", mapper.createObjectNode().put("uri", "2002"));
            ListView list = (ListView) open().findViewById(R.id.friendlist_friend_list_new);
            // The list fills asynchronously; the wait ends once both rows exist.
            await(() -> rows(list).size() == 2);
            // letters first, then the names that start with a digit
            assertEquals(Arrays.asList("Tom", "2002"), rows(list));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running into the
            // next test.
            server.stop();
        }
    }

    @Test
    public void friendsWithoutRemarkShowTheirUcNames() throws Exception {
        // the uids of this test's users may have been other users' before
        ContactCacheManager.getInstance().clear();
        // Starts the full Loopback with a UC service, so friends can be resolved to UC users.
        RestServer server = Loopback.start();
        try {
            ObjectMapper mapper = new ObjectMapper();
            Loopback.signUp(server, "amy");
            // One user has only a nick name, and the other has no nick name but a real name under
            // org_exinfo, which is what the list is expected to show.
            String ben = server.store().create(UcSignIn.BASE_PATH + "/users", mapper.createObjectNode()
                    .put("login_name", "ben").put("nick_name", "Ben")).get("id").asText();
            ObjectNode carol = mapper.createObjectNode().put("login_name", "carol");
            carol.putObject("org_exinfo").put("real_name", "Carol Wu");
            String carolId = server.store().create(UcSignIn.BASE_PATH + "/users", carol).get("id").asText();
            // Logging in first sets the current uri that the friends path below is built from.
            UCManager.getInstance().login("amy", "pw");
            GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_FRIEND_URL, server.url(BASE));
            String friends = BASE + "/users/" + IMSDKGlobalVariable.getCurrentUri() + "/friends";
            // A remark name is shown even though no UC user exists for this uid.
            server.store().put(friends, "7001", mapper.createObjectNode().put("uri", "7001").put("remark_name", "Tom"));
            server.store().put(friends, ben, mapper.createObjectNode().put("uri", ben));
            server.store().put(friends, carolId, mapper.createObjectNode().put("uri", carolId));
            // no such UC user: its uid stays shown
            server.store().put(friends, "7003", mapper.createObjectNode().put("uri", "7003"));
            ListView list = (ListView) open().findViewById(R.id.friendlist_friend_list_new);
            // Waiting for four rows alone is not enough, since the UC names replace uids later;
            // the wait also requires both resolved names.
            await(() -> rows(list).size() == 4 && rows(list).contains("Ben") && rows(list).contains("Carol Wu"));
            // Names starting with letters come in alphabetical order, and the uid that starts with
            // a digit comes last.
            assertEquals(Arrays.asList("Ben", "Carol Wu", "Tom", "7003"), rows(list));
        } finally {
            // Logging out and stopping in finally keeps the signed-in user and server from leaking
            // into later tests.
            UCManager.getInstance().logout();
            Loopback.stop(server);
        }
    }

    /**
     * Checks that the URL is a valid page and that it starts FriendListActivity, then builds that
     * activity and returns its content view for lookups.
     */
    private static ViewGroup open() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppFactory.instance().isValidPageUrl("cmp://com.nd.social.im/friend_list"));
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/friend_list");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FriendListActivity.class.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(FriendListActivity.class, started).setup().get();
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }
}
