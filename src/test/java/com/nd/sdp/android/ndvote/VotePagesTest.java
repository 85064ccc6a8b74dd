package com.nd.sdp.android.ndvote;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.censorsdk.CensorFilter;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.ComponentProperties;
import com.nd.sdp.android.ndvote.module.votedetail.VoteDetailActivity;
import com.nd.sdp.android.ndvote.module.votelist.view.VoteListActivity;
import com.nd.sdp.android.ndvote.module.voteoption.view.VoteDoVoteStatusView;
import com.nd.sdp.android.ndvote.provider.GroupVoteProvider;
import com.nd.sdp.android.ndvote.module.votepublish.view.VotePublishActivity;
import com.nd.sdp.android.ndvotesdk.VoteRequireUrl;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import servers.RestServer;
import servers.UcSignIn;
import servers.VoteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The vote pages from the app's start: the list with its tabs, voting, publishing and a vote's detail. */
@RunWith(RobolectricTestRunner.class)
public class VotePagesTest {

    /**
     * Path under which the vote routes are installed.
     */
    private static final String BASE = "/vote/v0.1";
    /**
     * Page URIs are this prefix plus a page name and its query.
     */
    private static final String PAGE = "cmp://" + VoteRequireUrl.COMPONENT_ID + "/";
    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private RestServer mServer;
    /**
     * Id of the most recently signed-up user, set by user(). Results are stored under the key
     * voteId + "_" + this id.
     */
    private long mUid;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        VoteServer.install(mServer, BASE, UcSignIn.BASE_PATH);
        // Points the vote component's host setting at the vote path of this test's server.
        ComponentProperties.startFactoryWith(VoteRequireUrl.COMPONENT_ID, VoteRequireUrl.HOST_KEY, mServer.url(BASE));
        UCManager.getInstance().login(user("amy"), "pw");
        // The censor filter reads its base URL from this global argument, so it is unbound again
        // in tearDown.
        GlobalHttpConfig.bindArgument(CensorFilter.BASE_URL_KEY, mServer.url("/censor/"));
        // A stored sensitive word. The publish test types it in lower case and still gets it
        // marked.
        mServer.store().create("/censor/sensitive_words", JsonNodeFactory.instance.objectNode().put("word", "BadWord"));
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(CensorFilter.BASE_URL_KEY, null);
        UCManager.getInstance().logout();
        // Stopping the server ends this test's routes; the next setUp starts a new one.
        Loopback.stop(mServer);
    }

    /**
     * Signs a user up without authorization, stores the new id in mUid and returns the name, so
     * the call can sit inside login.
     */
    private String user(String name) throws Exception {
        ClientResource cr = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("login_name", name).put("password", "pw").toString());
        mUid = new JSONObject(cr.post()).getLong("id");
        return name;
    }

    /**
     * The visible text of a view tree, one line per TextView. A TextView, including subclasses
     * such as a check box, gives only its own text; a ViewGroup joins its visible children
     * depth-first; any other view gives nothing. Only children are checked for visibility, not the
     * view passed in.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                    text.append(text(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return text.toString();
    }

    /**
     * Stores a vote with the given status and scope type 1, and gives its options the ids "o0",
     * "o1" and so on in order. Returns the stored node, which carries the id the store assigned.
     */
    private ObjectNode vote(String title, int status, String... options) {
        ObjectNode vote = JsonNodeFactory.instance.objectNode().put("title", title).put("status", status)
                .put("scope_type", 1).put("create_time", "2026-12-01T08:00:00.000+0000");
        for (int i = 0; i < options.length; i++) {
            // withArray creates the "items" array the first time and appends to it after that.
            vote.withArray("items").addObject().put("id", "o" + i).put("item_text", options[i]);
        }
        return mServer.store().create(BASE + "/votes", vote);
    }

    /**
     * Asks the adapter for every row with no view to recycle, so each call builds new row views.
     * Rows must be fetched again after a change, as the vote test does after voting.
     */
    private static List<View> rows(Activity page) {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.ndvote_lsit_listview)).getRefreshableView();
        List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /**
     * Depth-first search that checks the root first, then the children in order. Returns the first
     * match, or null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theVoteListShowsTheTabsVotesAndTakesAVote() throws Exception {
        // Two status-3 votes that the first tab lists, and one status-5 vote that appears under
        // the ended tab.
        vote("Class trip", 3, "Museum", "Zoo");
        String lunchId = vote("Lunch menu", 3, "Pasta", "Rice", "Soup").get("id").asText();
        vote("Old poll", 5, "Yes", "No");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The tabs are passed as a JSON array in the page query; each entry gives a list type and
        // its label.
        String tabs = "[{\"type\":\"all\",\"show\":\"All votes\"},{\"show\":\"Mine\",\"type\":\"my\"}]";

        AppFactory.instance().goPage(main, PAGE + "VoteList?tabs=" + tabs);
        Activity page = Screen.follow(null, 500);
        assertTrue(String.valueOf(page), page instanceof VoteListActivity);
        Screen.waitFor(() -> rows(page).size() == 2);
        String screen = Screen.text(page);
        assertTrue(screen, screen.contains("All votes") && screen.contains("Mine"));
        View lunch = rows(page).get(0);
        String row = text(lunch);
        // A vote that no one has answered shows "0 took part", and the lunch vote is labelled
        // single choice.
        assertTrue(row, row.contains("Lunch menu") && row.contains("Single choice") && row.contains("0 took part"));

        // a vote with no option picked is refused on the page
        VoteDoVoteStatusView button = find(lunch, VoteDoVoteStatusView.class);
        // Clicking before any option is checked only shows a toast and sends nothing.
        button.performClick();
        assertEquals("Pick an option first", ShadowToast.getTextOfLatestToast());
        // The first check box in the row is option "o0".
        find(lunch, CheckBox.class).setChecked(true);
        button.performClick();
        Screen.waitFor(() -> "Voted".contentEquals(button.getText()));
        // The result is stored under lunch id + "_" + user id, with the picked option ids.
        assertEquals("[\"o0\"]", mServer.store().get(BASE + "/results", lunchId + "_" + mUid).get("item_ids").toString());
        // The picked option's vote_num rises from 0 to 1 on the stored vote.
        assertEquals(1, mServer.store().get(BASE + "/votes", lunchId).get("items").get(0).get("vote_num").asInt());
        // The row is built again so that it reflects the vote just taken.
        assertTrue(text(rows(page).get(0)), text(rows(page).get(0)).contains("You voted"));

        // the ended votes
        page.findViewById(R.id.rb_header_end).performClick();
        Screen.waitFor(() -> rows(page).size() == 1);
        assertTrue(text(rows(page).get(0)).contains("Old poll"));
    }

    @Test
    public void theGroupVoteProviderCountsTheOngoingVotesOfAGroup() {
        // Each entry is title, status and group scope id. Group g1 has two status-3 votes and one
        // status-5 vote, and g2 has one status-3 vote.
        String[][] votes = {{"Class trip", "3", "g1"}, {"Lunch menu", "3", "g1"}, {"Old poll", "5", "g1"}, {"Choir", "3", "g2"}};
        for (String[] vote : votes) {
            mServer.store().create(BASE + "/votes", JsonNodeFactory.instance.objectNode().put("title", vote[0])
                    .put("status", Integer.parseInt(vote[1])).put("scope_type", 1).put("scope_id", vote[2]));
        }
        IKvDataProvider provider = AppFactory.instance().getIApfData().getDataCenter()
                .getKvProvider(GroupVoteProvider.PROVIDER_NAME);
        // Only status-3 votes are counted: "2" for g1, "1" for g2, "0" for an unknown group.
        assertEquals("2", provider.getString("g1"));
        assertEquals("1", provider.getString("g2"));
        assertEquals("0", provider.getString("g3"));
        // An empty key gives null, not "0".
        assertNull(provider.getString(""));
    }

    @Test
    public void aVoteIsPublishedWithATitleAndTwoOptionsUnlessPublishingIsBlocked() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // limit_type 2 blocks publishing: a toast appears and no page opens, so follow returns the
        // host itself.
        mServer.store().put(BASE + "/configs", "publish_limit", JsonNodeFactory.instance.objectNode().put("limit_type", 2));
        AppFactory.instance().goPage(main, PAGE + "VotePublish");
        Screen.waitFor(() -> ShadowToast.showedToast("Votes can't be published"));
        assertEquals(main, Screen.follow(main, 300));

        // limit_type 0 lets the publish page open.
        mServer.store().put(BASE + "/configs", "publish_limit", JsonNodeFactory.instance.objectNode().put("limit_type", 0));
        AppFactory.instance().goPage(main, PAGE + "VotePublish?scopeType=1");
        Activity page = Screen.follow(main, 1000);
        assertTrue(String.valueOf(page), page instanceof VotePublishActivity);
        LinearLayout options = page.findViewById(R.id.ndvote_publish_options);
        // The page starts with two empty option rows.
        assertEquals(2, options.getChildCount());

        ((EditText) page.findViewById(R.id.ndvote_publish_title)).setText("Sports day");
        ((EditText) options.getChildAt(0).findViewById(R.id.ndvote_publish_options_list_item_text)).setText("Friday");
        // Menu item 1 is the publish action. With only one option filled, it is refused by a
        // toast.
        page.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals("Give at least two options", ShadowToast.getTextOfLatestToast());
        ((EditText) options.getChildAt(1).findViewById(R.id.ndvote_publish_options_list_item_text)).setText("Monday");
        page.findViewById(R.id.ndvote_publish_add_option).performClick();
        // Adding an option appends a third row, which the test leaves empty.
        assertEquals(3, options.getChildCount());

        // a range of chosen people with nobody chosen
        page.findViewById(R.id.rl_publish_vote_range_members).performClick();
        page.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals("Choose who may vote", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.rb_publish_vote_range_all).performClick();

        // a sensitive word in an option
        ((EditText) options.getChildAt(1).findViewById(R.id.ndvote_publish_options_list_item_text)).setText("Monday, badword day");
        page.onOptionsItemSelected(new RoboMenuItem(1));
        Screen.waitFor(() -> ShadowToast.showedToast("Some words can't be used: change the coloured ones"));
        Spanned marked = (Spanned) ((EditText) options.getChildAt(1).findViewById(R.id.ndvote_publish_options_list_item_text)).getText();
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // Exactly one span is coloured, and it covers the word's seven characters; nothing reaches
        // the server (next line).
        assertEquals("BadWord".length(), marked.getSpanEnd(spans[0]) - marked.getSpanStart(spans[0]));
        assertTrue(mServer.store().list(BASE + "/votes").isEmpty());

        ((EditText) options.getChildAt(1).findViewById(R.id.ndvote_publish_options_list_item_text)).setText("Monday");
        // With the word removed, publishing succeeds and the page finishes.
        page.onOptionsItemSelected(new RoboMenuItem(1));
        Screen.waitFor(page::isFinishing);

        List<ObjectNode> votes = mServer.store().list(BASE + "/votes");
        assertEquals(1, votes.size());
        assertEquals("Sports day", votes.get(0).get("title").asText());
        // Two items although three rows were shown: the empty third row is not sent.
        assertEquals(2, votes.get(0).get("items").size());
        assertEquals("Monday", votes.get(0).get("items").get(1).get("item_text").asText());
        assertEquals(1, votes.get(0).get("scope_type").asInt());
        assertEquals(256, votes.get(0).get("range_type").asInt());
    }

    /** The user publishes a vote with two options on the publish page. */
    private static void publish(Activity main, String title) throws Exception {
        // The scope type comes from the query and is later stored as the vote's scope_type.
        AppFactory.instance().goPage(main, PAGE + "VotePublish?scopeType=1");
        Activity page = Screen.follow(main, 1000);
        ((EditText) page.findViewById(R.id.ndvote_publish_title)).setText(title);
        LinearLayout options = page.findViewById(R.id.ndvote_publish_options);
        // Fills only the two rows the page starts with, which is the fewest options publishing
        // accepts.
        for (int i = 0; i < 2; i++) {
            ((EditText) options.getChildAt(i).findViewById(R.id.ndvote_publish_options_list_item_text)).setText("Option " + i);
        }
        page.onOptionsItemSelected(new RoboMenuItem(1));
        Screen.waitFor(page::isFinishing);
    }

    @Test
    public void theMineTabListsTheUsersOwnVotesOnly() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Publishing is allowed for both users.
        mServer.store().put(BASE + "/configs", "publish_limit", JsonNodeFactory.instance.objectNode().put("limit_type", 0));
        publish(main, "Sports day");
        UCManager.getInstance().logout();
        // A second user signs up and signs in, which also moves mUid to that user.
        UCManager.getInstance().login(user("bob"), "pw");
        publish(main, "Bob's picnic");

        // A list with only the "my" tab, which shows the signed-in user's votes.
        AppFactory.instance().goPage(main, PAGE + "VoteList?tabs=[{\"type\":\"my\",\"show\":\"Mine\"}]");
        Activity page = Screen.follow(null, 500);
        Screen.waitFor(() -> rows(page).size() == 1);
        // Only the second user's vote is listed, not the first user's.
        assertTrue(text(rows(page).get(0)), text(rows(page).get(0)).contains("Bob's picnic"));
    }

    @Test
    public void theDetailPageShowsOneVoteAndTellsAMissingOne() throws Exception {
        ObjectNode trip = vote("Class trip", 3, "Museum", "Zoo");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();

        AppFactory.instance().goPage(main, PAGE + "VoteDetail?voteId=" + trip.get("id").asText());
        Activity page = Screen.follow(null, 500);
        assertTrue(String.valueOf(page), page instanceof VoteDetailActivity);
        Screen.waitFor(() -> Screen.text(page).contains("Class trip"));
        // Options are lettered from A and show their vote count in brackets.
        assertTrue(Screen.text(page), Screen.text(page).contains("A. Museum (0)"));

        // No stored vote has the id "404", so the detail page reports a missing vote.
        AppFactory.instance().goPage(main, PAGE + "VoteDetail?voteId=404");
        Activity missing = Screen.follow(page, 500);
        Screen.waitFor(() -> Screen.text(missing).contains("This vote does not exist"));
    }
}
