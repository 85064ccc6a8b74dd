/*
 * Seeds sections with names, intros and one tag each, plus posts and a member, then drives the
 * section search page. It checks the hot list on opening, a blank word, a word found in two
 * sections, a word found in none, and opening a result's home page. A second test checks the intro
 * excerpt when the word appears in a section's name only. Helpers create records in the loopback
 * store and render list rows by position to read their text.
 */
package com.nd.schoollife;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.community.activity.CommunitySearchActivity;
import com.nd.schoollife.ui.community.adapter.CommunitySearchAdapter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The forum's page "section_search": the hot sections, most posts first, then the sections found
 * by a word (name, intro or tag, the word in red); an empty word is refused; a section opens its
 * home page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunitySearchTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ForumLoopback.start();
    }

    @After
    public void tearDown() {
        ForumLoopback.stop(mServer);
    }

    @Test
    public void listsHotSectionsAndFindsSectionsByAWord() throws Exception {
        String runners = section("Runners", "We meet on Fridays", "Running");
        String chess = section("Chess club", "Openings and running clocks", "Chess");
        section("Music", "Choir and band", "Singing");
        // Chess club gets two posts, Runners one and Music none, which sets the hot order checked
        // below.
        post(chess);
        post(chess);
        post(runners);
        // One member with role 0 in Runners gives its join count of "1".
        mServer.store().create("/forum/members", JsonNodeFactory.instance.objectNode().put("forum_id", runners).put("uid", 7).put("role", 0));

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.forum/section_search");
        Activity page = Screen.follow(null, 300);
        assertTrue(page instanceof CommunitySearchActivity);
        ListView list = (ListView) page.findViewById(R.id.forum_search_list);
        Screen.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Hot sections", ((TextView) page.findViewById(R.id.forum_search_title)).getText().toString());
        assertEquals("Chess club", text(list, 0, R.id.tv_square_hot_community_name));
        assertEquals("Posts 2", text(list, 0, R.id.tv_square_hot_community_post_num));
        assertEquals("Runners", text(list, 1, R.id.tv_square_hot_community_name));
        assertEquals("1", text(list, 1, R.id.tv_square_hot_community_join));
        // Music has no posts, and its post count is hidden rather than shown as "Posts 0".
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_square_hot_community_post_num).getVisibility());

        EditText keyword = (EditText) page.findViewById(R.id.forum_search_keyword);
        // A word of spaces only is refused like an empty one, with the toast shown at once.
        keyword.setText("  ");
        page.findViewById(R.id.forum_search_button).performClick();
        assertEquals("Enter a word to search for", ShadowToast.getTextOfLatestToast());

        // "running" matches Runners only through its tag "Running", a difference of case, and
        // Chess club through its intro; Music has neither.
        keyword.setText("running");
        page.findViewById(R.id.forum_search_button).performClick();
        // The search replaces the hot-list adapter, so the test waits for the adapter type to
        // change rather than for a count.
        Screen.waitFor(() -> list.getAdapter() instanceof CommunitySearchAdapter);
        assertEquals("Sections with \"running\"", ((TextView) page.findViewById(R.id.forum_search_title)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Runners", text(list, 0, R.id.tv_search_community_result_name));
        assertEquals("#Running#", text(list, 0, R.id.tv_search_community_result_tag));
        // the intro is cut around the word to what fits the row (114 dp at the text size)
        assertEquals("...running ...", text(list, 1, R.id.tv_search_community_result_info));
        // Chess club's tag "Chess" lacks the word, and its tag view is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_search_community_result_tag).getVisibility());

        keyword.setText("golf");
        page.findViewById(R.id.forum_search_button).performClick();
        // No section matches, so the list empties and the title reports the word.
        Screen.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("No section has \"golf\"", ((TextView) page.findViewById(R.id.forum_search_title)).getText().toString());

        keyword.setText("run");
        page.findViewById(R.id.forum_search_button).performClick();
        Screen.waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 0 for "run" is Runners, as the home page's name confirms.
        row(list, 0).performClick();
        Activity home = Screen.follow(page, 300);
        assertTrue(home instanceof CommunityHomeActivity);
        // The home page fills its name later, so the test waits before reading the intro.
        Screen.waitFor(() -> "Runners".equals(((TextView) home.findViewById(R.id.forum_community_name)).getText().toString()));
        assertEquals("We meet on Fridays", ((TextView) home.findViewById(R.id.forum_community_intro)).getText().toString());
    }

    @Test
    public void findsASectionByALongWordNotInItsIntro() throws Exception {
        // "photography" matches only the name, with a different case; the intro "Cameras and
        // light" does not contain it.
        section("Photography", "Cameras and light", "Pictures");

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.forum/section_search");
        Activity page = Screen.follow(null, 300);
        ListView list = (ListView) page.findViewById(R.id.forum_search_list);
        ((EditText) page.findViewById(R.id.forum_search_keyword)).setText("photography");
        page.findViewById(R.id.forum_search_button).performClick();
        // Both conditions are needed, because the hot list could also hold exactly one row before
        // the search adapter replaces it.
        Screen.waitFor(() -> list.getAdapter() instanceof CommunitySearchAdapter && list.getAdapter().getCount() == 1);
        // With no match in the intro, the excerpt starts at the intro's beginning and is cut with
        // "...".
        assertEquals("Cameras ...", text(list, 0, R.id.tv_search_community_result_info));
    }

    /**
     * Stores a section with a one-element tags array and returns the id the store gave it.
     */
    private String section(String name, String intro, String tag) {
        ObjectNode section = JsonNodeFactory.instance.objectNode().put("name", name).put("intro", intro);
        section.putArray("tags").add(tag);
        return mServer.store().create("/forum/sections", section).get("id").asText();
    }

    /**
     * Each stored post with this forum_id adds one to the section's post count.
     */
    private void post(String section) {
        mServer.store().create("/forum/posts", JsonNodeFactory.instance.objectNode().put("forum_id", section).put("title", "Hi"));
    }

    /**
     * Passing a null convert view builds a new row view on each call, so every helper call renders
     * that row afresh.
     */
    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
