/*
 * Drives SearchModel against a recording view. An organisation loopback serves organisation 9,
 * which holds the signed-in user and 21 more users. A typed keyword is searched and reported to
 * the view, loadMore fetches the rest, a keyword with no match completes empty, and an empty
 * keyword clears. Screen records each callback as a string event and each result's getNickname
 * value. Its await pumps the main looper until a named event arrives, which is how the test waits
 * for the model's asynchronous work.
 */
package com.nd.module_im.search_v2;

import android.content.Context;
import android.os.Looper;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.module_im.search_v2.presenter.SearchModel;
import com.nd.module_im.search_v2.presenter.SearchView2;
import com.nd.module_im.search_v2.searchtype.PersonSearchType;
import com.nd.social3.org.OrgLoopback;
import com.nd.social3.org.Sync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search page's model over the people search: typing is searched after a pause, the
 * organisation's users page 20 at a time, and an empty keyword clears the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchModelTest {
    private OrgLoopback mLoopback;
    private final Screen mScreen = new Screen();

    @Before
    public void setUp() throws Exception {
        // Clearing the contact cache first keeps users cached by earlier tests out of the results.
        ContactCacheManager.getInstance().clear();
        mLoopback = OrgLoopback.start();
        long ann = mLoopback.user("ann", "Ann", "{\"org_id\":9,\"real_name\":\"Ann Lee\"}");
        mLoopback.add(9, "users", "{\"user_id\":" + ann + ",\"nick_name\":\"Ann\",\"real_name\":\"Ann Lee\"}");
        // Creates 21 users, "Stone 1" to "Stone 21", with ids 501 to 521. That is one more than a
        // page of 20, so the first search reports more and loadMore brings exactly one.
        for (int i = 1; i <= 21; i++) {
            mLoopback.add(9, "users", "{\"user_id\":" + (500 + i) + ",\"nick_name\":\"s" + i + "\",\"real_name\":\"Stone " + i + "\"}");
        }
        // Setup fails unless the sign-in sync ends with STATUS_DONE.
        assertEquals(Sync.STATUS_DONE, mLoopback.signIn("ann"));
    }

    @After
    public void tearDown() {
        mLoopback.stop();
    }

    @Test
    public void typedKeywordIsSearchedAndPagedAndAnEmptyOneClears() throws Exception {
        SearchModel model = new SearchModel(mScreen, new PersonSearchType(null));

        // onQueryChanged returns at once and results come later on the main thread, which is why
        // await idles the looper until "complete" appears.
        model.onQueryChanged("ston");
        mScreen.await("complete");
        assertEquals("start", mScreen.events.get(0));
        // Only 20 of the 21 matching users arrive in the first page, and hasMore is true.
        assertEquals(20, mScreen.names.size());
        assertEquals("Stone 1", mScreen.names.get(0));
        assertEquals("complete more=true", mScreen.events.get(mScreen.events.size() - 1));

        model.loadMore();
        // loadMore adds the 21st user, making 20 + 1 = 21 names, and reports that no page is left.
        mScreen.await("loadMore");
        assertEquals(21, mScreen.names.size());
        assertEquals("Stone 21", mScreen.names.get(20));
        assertEquals("loadMore more=false", mScreen.events.get(mScreen.events.size() - 1));

        // Clears the events and names so the next assertions see only this search's output.
        mScreen.clear();
        model.onQueryChanged("zzz");
        mScreen.await("complete");
        assertTrue(mScreen.names.isEmpty());
        assertEquals("complete more=false", mScreen.events.get(mScreen.events.size() - 1));

        // An empty keyword makes the model call clearResults.
        model.onQueryChanged("");
        mScreen.await("clear");

        model.loadOrganization();
        // loadOrganization delivers the signed-in user's organisation, node 9 here.
        mScreen.await("org");
        assertEquals(9L, mScreen.organization.getNodeId());
        // Cancels the model's outstanding work before tearDown stops the loopback.
        model.cancelAll();
    }

    /** The search page as the model shows results on it. */
    private static final class Screen implements SearchView2 {
        final List<String> events = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        INode organization;

        void clear() {
            events.clear();
            names.clear();
        }

        /** Runs the main thread until an event starting with this word comes. */
        void await(String event) throws InterruptedException {
            // Waits at most 10 seconds, then fails and lists the events seen so far.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                for (String each : events) {
                    if (each.startsWith(event)) {
                        // Moves the found event to the end so that the "last event" assertions
                        // after await see it. It is not removed, so a later await for the same
                        // word matches it again unless the list is cleared first. Returning right
                        // after remove avoids a ConcurrentModificationException in the for-each
                        // loop.
                        events.remove(each);
                        events.add(each);
                        return;
                    }
                }
                // Sleeping 20 ms between looper runs gives background work time to post its
                // callbacks.
                Thread.sleep(20);
            }
            throw new AssertionError("no " + event + " in " + events);
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void clearResults() {
            events.add("clear");
        }

        @Override
        public void onSearchStart() {
            // Emptying both lists here means events.get(0) is "start" after each new search.
            clear();
            events.add("start");
        }

        @Override
        public void onResult(SearchResult result) {
            names.add(((UserSearchResult) result).getNickname());
        }

        @Override
        public void onError(Throwable throwable) {
            events.add("error " + throwable);
        }

        @Override
        public void onSearchComplete(boolean hasMore) {
            events.add("complete more=" + hasMore);
        }

        @Override
        public void onLoadMoreComplete(boolean hasMore) {
            events.add("loadMore more=" + hasMore);
        }

        @Override
        public void onOrganization(INode organization) {
            this.organization = organization;
            events.add("org");
        }
    }
}
