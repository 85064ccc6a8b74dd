/*
 * Runs the forum against a loopback REST server. Each test fills the server's store with sections
 * and memberships, then opens either the main page through the component router or a category
 * fragment in a bare host activity. setUp binds the forum's URL resource to the server's /forum
 * path, and tearDown unbinds it before stopping the server. The helpers lists, badges and column
 * read the rendered ListViews back into one string, for example "[Exams, Sports | Sports]", so a
 * single equality check covers both columns.
 */
package com.nd.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.fragment.forum.impl.CategoryForumListFragment;
import com.nd.forum.fragment.forum.impl.SectionViewHolder;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.ForumServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forum's main page opened through its component: the sections the signed-in user follows and
 * those the user manages (with the manager badge); leaving a section takes it off both lists; a
 * category lists its sections, one with none shows its tip, and offline nothing is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumMainPageTest {

    /**
     * Builds the JSON bodies that section and member write into the store.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ForumServer.install(mServer, "/forum");
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, mServer.url("/forum") + "/");
    }

    @After
    public void tearDown() {
        // Undone in the reverse order of setUp: the binding first, then the server.
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void showsFollowedAndManagedSections() throws Exception {
        long amy = Loopback.signUp(mServer, "amy");
        long ben = Loopback.signUp(mServer, "ben");
        String exams = section("Exams", "c1");
        String sports = section("Sports", "c1");
        String music = section("Music", "c2");
        // Amy is role 0 in Exams and role 1 in Sports. The expected lists show role 1 as managing,
        // because Sports appears in both columns with the Manager badge, while role 0 is followed
        // only. Ben's Music membership must not show up for amy.
        member(exams, amy, 0);
        member(sports, amy, 1);
        member(music, ben, 2);
        Loopback.signIn("amy");

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.forum/main");
        final Activity page = Screen.follow(null, 300);
        assertTrue(page instanceof ForumMainActivity);
        // The lists fill asynchronously, so the test waits for the rendered names instead of
        // asserting at once.
        Screen.waitFor(() -> lists(page).equals("[Exams, Sports | Sports]"));
        // Badges follow the same row order: Exams has no visible role view, written as a dash, and
        // Sports shows Manager in both columns.
        assertEquals("[-, Manager | Manager]", badges(page));
        // the page made again (as on turning the phone) holds each list once
        Activity again = Robolectric.buildActivity(ForumMainActivity.class, page.getIntent()).setup().recreate().get();
        // One child means the recreated activity did not add a second copy of the followed list on
        // top of the restored one.
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.forum_followed_list)).getChildCount());

        // Mimics the broadcast for leaving a section: the subscribe flag is false and the
        // section's JSON is taken from the store.
        Intent left = new Intent("com.nd.schoollife.broadcast.forumlistchange");
        left.putExtra("is_subscribe_forum", false);
        left.putExtra("forum_section_info", mServer.store().get("/forum/sections", sports).toString());
        page.sendBroadcast(left);
        // After leaving Sports, Exams is still followed and the managed column is empty, which is
        // when the no-sections tip appears.
        Screen.waitFor(() -> lists(page).equals("[Exams | ]"));
        assertTrue(Screen.text(page), Screen.text(page).contains("You have no sections here yet"));
    }

    @Test
    public void aCategoryListsItsSectionsOrShowsWhyNot() throws Exception {
        section("Exams", "c1");
        section("Sports", "c1");
        // Both sections were created in c1, so the category fragment must show both names.
        FragmentActivity host = open("c1");
        Screen.waitFor(() -> Screen.text(host).contains("Sports"));
        assertTrue(Screen.text(host).contains("Exams"));

        // c9 has no sections in the store, so the empty tip is expected.
        FragmentActivity other = open("c9");
        Screen.waitFor(() -> Screen.text(other).contains("No sections in this category"));

        // The active network info is saved so the finally block can put it back after the device
        // is made to look offline.
        ConnectivityManager network = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Counting requests before opening lets the test show that the offline fragment sent none.
        int asked = mServer.requests().size();
        try {
            FragmentActivity offline = open("c1");
            // Offline, a toast explains the failure and the fragment falls back to its empty tip.
            Screen.waitFor(() -> "The network is not available".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(Screen.text(offline).contains("No sections in this category"));
            assertEquals(asked, mServer.requests().size());
        } finally {
            shadowOf(network).setActiveNetworkInfo(connected);
        }
    }

    private static FragmentActivity open(String category) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(host);
        // The fragment transaction needs a container with an id inside the activity's content
        // view.
        box.setId(R.id.forum_followed_list);
        host.setContentView(box);
        host.getSupportFragmentManager().beginTransaction()
                .add(R.id.forum_followed_list, CategoryForumListFragment.newInstance(category)).commit();
        return host;
    }

    private String section(String name, String category) {
        // Returns the id the store assigned to the new section, read as text from the created
        // node.
        return mServer.store().create("/forum/sections", MAPPER.createObjectNode().put("name", name).put("intro", name + " talk").put("category_id", category))
                .path("id").asText();
    }

    private void member(String section, long uid, int role) {
        mServer.store().create("/forum/members", MAPPER.createObjectNode().put("forum_id", section).put("uid", uid).put("role", role));
    }

    /** The names in the followed list, then those in the managed list. */
    private static String lists(Activity page) {
        return "[" + column(page, R.id.forum_followed_list, false) + " | "
                + column(page, R.id.forum_managed_list, false) + "]";
    }

    /**
     * Same layout as lists, but each row gives its visible role text or a dash.
     */
    private static String badges(Activity page) {
        return "[" + column(page, R.id.forum_followed_list, true) + " | "
                + column(page, R.id.forum_managed_list, true) + "]";
    }

    /**
     * Rows are built through the adapter's getView with no convertView rather than read from the
     * ListView's children, so rows that are not laid out still count. If no ListView is found the
     * result is an empty string, which is how an empty managed column reads as nothing between the
     * bar and the bracket.
     */
    private static String column(Activity page, int boxId, boolean badges) {
        ListView list = findList(page.findViewById(boxId));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            SectionViewHolder holder =
                    (SectionViewHolder) row.getTag();
            // A separator goes before every name but the first, so two rows read "Exams, Sports".
            sb.append(i == 0 ? "" : ", ").append(badges
                    ? (holder.roleView.getVisibility() == View.VISIBLE ? holder.roleView.getText() : "-")
                    : holder.nameView.getText());
        }
        return sb.toString();
    }

    /**
     * Depth-first search that returns the first ListView at or below view, or null if there is
     * none, including when view itself is null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
