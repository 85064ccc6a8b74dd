/*
 * Tests the friend list page against a local RestServer that stands in for the friend service URL.
 * setUp binds that URL and builds the current user's friends collection path. Each test seeds the
 * server's store, opens the page with open(), and waits on the row names that rows() reads back.
 * The chat_list page's im_aide_visable property is shared configuration, so setUp saves it and
 * tearDown restores it. tearDown also deletes stored FriendRecord rows and unbinds the URL, so one
 * test's friends or aide setting cannot reach the next.
 */
package com.nd.module_im.friend;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.contact.friend.FriendRecord;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.FriendOpManager;
import nd.sdp.android.im.sdk.friend.enumConst.FriendOp;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friend list page (cmp://com.nd.social.im/friend_list) with its FriendsNewFragment: friends of
 * the IM SDK's friend service by name, the file assistant row, a tap opening the chat, a friend
 * added reloading the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsNewFragmentTest {
    /**
     * The friend URL is bound to this prefix on the server, and every store key and action path
     * below starts with it.
     */
    private static final String BASE = "/friend/v0.1";
    /**
     * This page's config holds im_aide_visable; the tests set it to "true" to get the file
     * assistant row in the friend list.
     */
    private static final String CHAT_LIST = "cmp://com.nd.social.im/chat_list";

    private RestServer mServer;
    /**
     * The friends collection path, for example BASE + "/users/<uri>/friends". Both the seeded
     * friends and the 403 action are keyed on it.
     */
    private String mFriends;
    private IConfigBean mChatList;
    /**
     * The property's value before the test, or "" when the config has none; tearDown puts it back.
     */
    private String mAideVisible;

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        // This must be bound before open(), because the page fetches friends while it loads.
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_FRIEND_URL, mServer.url(BASE));
        mFriends = BASE + "/users/" + IMSDKGlobalVariable.getCurrentUri() + "/friends";
        mChatList = IMComConfig.getPageConfigBean(CHAT_LIST);
        mAideVisible = mChatList.getProperty("im_aide_visable", "");
    }

    @After
    public void tearDown() throws Exception {
        // The shared config is restored first, so the aide setting goes back even if a later
        // cleanup step throws.
        mChatList.setProperty("im_aide_visable", mAideVisible);
        // Friends saved straight into the SDK database, such as Bob in the first test, would
        // otherwise show in the next test's list.
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAll(FriendRecord.class);
        // Unbinding leaves no address pointing at the server that is stopped on the next line.
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_FRIEND_URL, null);
        mServer.stop();
    }

    @Test
    public void friendsByNameOpenTheirChatsAndTheFileAssistantRowItsOwn() throws Exception {
        // This switches the file assistant row on; it is expected as the first row below.
        mChatList.setProperty("im_aide_visable", "true");
        ObjectMapper mapper = new ObjectMapper();
        // Each friend is stored under its uri. conv_id must come back on the chat intent, and
        // remark_name is the name shown on the row.
        mServer.store().put(mFriends, "2001", mapper.createObjectNode().put("uri", "2001")
                .put("conv_id", "c-tom").put("remark_name", "Tom"));
        mServer.store().put(mFriends, "2002", mapper.createObjectNode().put("uri", "2002")
                .put("conv_id", "c-amy").put("remark_name", "Amy"));
        Activity page = open();
        ListView list = (ListView) page.findViewById(R.id.friendlist_friend_list_new);
        // The wait is needed because friends load asynchronously. Three rows means the file
        // assistant plus both friends.
        Screen.waitFor(() -> rows(list).size() == 3);
        // Rows sort by name, so Amy comes before Tom even though Tom (2001) was stored first. The
        // file assistant stays on top.
        assertEquals(Arrays.asList("File assistant", "Amy", "Tom"), rows(list));
        assertEquals(View.GONE, page.findViewById(R.id.tvEmpty).getVisibility());

        // Tom's row: the chat with Tom
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Position 2 is Tom, because row 0 is the file assistant and row 1 is Amy. The intent must
        // carry his uri 2001 and conversation id c-tom.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2001", chat.getStringExtra(ChatActivity.KEY_CONTACT_URI));
        assertEquals("c-tom", chat.getStringExtra(ChatActivity.KEY_CONV_ID));

        // the file assistant row: its chat
        list.getChildAt(0).performClick();
        // The file assistant row is clicked on its own view, not through the list's item click. It
        // opens ChatActivity with the file-assistant chat fragment and a fixed contact uri.
        Intent aide = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), aide.getComponent().getClassName());
        assertEquals("281474976720003", aide.getStringExtra(ChatActivity.KEY_CONTACT_URI));
        assertEquals(ChatFragment_FileAssistant.class.getName(), aide.getStringExtra(ActivityUtil.KEY_CHAT_FRAGMENT));

        // a friend added (kept by the IM SDK, then told): the list reads the friends again
        String bob = "{\"uri\":\"2003\",\"remark_name\":\"Bob\"}";
        // The record goes into the SDK database before the notification because the list reads
        // friends again when told. Notifying first could reload without Bob.
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(new FriendRecord("2003", bob));
        FriendOpManager.getInstance().notifyFriendOp(FriendOp.add, ClientResourceUtils.stringToObj(bob, Friend.class));
        // Bob sorts between Amy and Tom, so there are four rows, with the file assistant still
        // first.
        Screen.waitFor(() -> rows(list).size() == 4);
        assertEquals(Arrays.asList("File assistant", "Amy", "Bob", "Tom"), rows(list));
    }

    @Test
    public void noFriendsShowTheEmptyTextAndAServiceErrorItsMessage() throws Exception {
        // the app's own setting: no file assistant row
        Activity page = open();
        // Nothing is seeded, so the collection is empty and the empty text shows instead of rows.
        Screen.waitFor(() -> page.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals("No friends yet", ((TextView) page.findViewById(R.id.tvEmpty)).getText().toString());
        // The adapter count is checked, not just the visible children: it is zero, so the default
        // setting adds no aide row.
        assertEquals(0, ((ListView) page.findViewById(R.id.friendlist_friend_list_new)).getCount());

        // Every later GET on the friends path answers 403 with this code and message. The page
        // opened above is not reopened.
        mServer.addAction("GET", mFriends, (request, server) ->
                RestServer.Response.error(403, "FRIEND/FORBIDDEN", "Friends are closed to you"));
        Activity refused = open();
        // The service's message is what the page toasts. String.valueOf turns "no toast yet" into
        // "null", so the wait keeps polling instead of throwing.
        Screen.waitFor(() -> "Friends are closed to you".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The R.id.pb view must be hidden once the failure is handled.
        assertEquals(View.GONE, refused.findViewById(R.id.pb).getVisibility());
    }

    @Test
    public void theFileAssistantRowComesBackWithTheListsNewView() throws Exception {
        mChatList.setProperty("im_aide_visable", "true");
        FragmentActivity page = (FragmentActivity) open();
        // Size 1 is only the file assistant row, because no friends are stored.
        Screen.waitFor(() -> rows((ListView) page.findViewById(R.id.friendlist_friend_list_new)).size() == 1);
        // the list's view destroyed and made again (as a pager does with a page out of sight)
        Fragment friends = page.getSupportFragmentManager().findFragmentById(R.id.im_chat_friend_list_fragment);
        // detach destroys the fragment's view and attach builds it again. commitNow runs each
        // transaction at once, so the lookup below sees the new ListView.
        page.getSupportFragmentManager().beginTransaction().detach(friends).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(friends).commitNow();
        // The list is looked up again because the one found before the detach is no longer the
        // view shown.
        ListView list = (ListView) page.findViewById(R.id.friendlist_friend_list_new);
        Screen.waitFor(() -> list.getAdapter() != null);
        // The file assistant row must be put into the new view's adapter, not lost along with the
        // old view.
        assertEquals(Arrays.asList("File assistant"), rows(list));
    }

    private static Activity open() {
        // A bare host activity to start from. Robolectric records the started intent instead of
        // launching it, so the test builds FriendListActivity from that intent itself.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/friend_list");
        Intent started = shadowOf(app).getNextStartedActivity();
        // Fails if the page address resolves to another activity class.
        assertEquals(FriendListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FriendListActivity.class, started).setup().get();
    }

    /** The names on the rows shown, the file assistant's among them. */
    public static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int child = 0; child < list.getChildCount(); child++) {
            // Only children laid out in the list are read, so rows scrolled out of view are not
            // seen. Children without a user_item_tx_name view are skipped.
            TextView name = (TextView) list.getChildAt(child).findViewById(R.id.user_item_tx_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
