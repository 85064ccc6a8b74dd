/*
 * Checks that VoteMainPresenter fetches one page of votes for its category from a local REST
 * server and hands them to the list view, then reports a failure once that server is gone. The
 * anonymous view writes every callback into mShown as text, so each check compares a single
 * string. waitForAnswer polls the screen until something has been written. setUp has to run first,
 * because it starts the server and registers its URL as the vote component's host.
 */
package com.nd.sdp.android.ndvote.module.votelist.presenter;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.nd.sdp.android.ComponentProperties;
import com.nd.sdp.android.ndvote.module.votelist.view.IVoteListView;
import com.nd.sdp.android.ndvotesdk.VoteRequireUrl;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A vote list page loads its category's votes from the loopback vote service. */
@RunWith(RobolectricTestRunner.class)
public class VoteMainPresenterTest {

    private static final String BASE = "/vote/v0.1";
    private RestServer mServer;
    /**
     * Every view callback appends here in call order. An empty list means no answer has arrived
     * yet, which is what waitForAnswer tests.
     */
    private final List<String> mShown = new ArrayList<>();

    private final IVoteListView mView = new IVoteListView() {
        @Override
        public void onSuccess(List<VoteInfo> result, int offset, int status) {
            for (VoteInfo vote : result) {
                mShown.add(vote.getTitle());
            }
            // The closing entry records the paging values, so loadVoteList("", 0, 3, ...) ends
            // with "from 0 status 3".
            mShown.add("from " + offset + " status " + status);
        }

        @Override
        public void onFail(String errorMessage) {
            mShown.add("failed: " + errorMessage);
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ComponentProperties.startFactoryWith(VoteRequireUrl.COMPONENT_ID, VoteRequireUrl.HOST_KEY, mServer.url(BASE));
    }

    private void waitForAnswer() throws Exception {
        // Runs at most 50 rounds of 100 ms, about five seconds, and stops early once any callback
        // has written. On timeout it returns silently and leaves the failure to the assertion that
        // follows.
        for (int i = 0; i < 50 && mShown.isEmpty(); i++) {
            Screen.follow(null, 100);
        }
    }

    @Test
    public void theVotesOfTheCategoryAreShownAndAFailureIsTold() throws Exception {
        mServer.store().create(BASE + "/votes/range", JsonNodeFactory.instance.objectNode().put("title", "Class trip"));
        mServer.store().create(BASE + "/votes/range", JsonNodeFactory.instance.objectNode().put("title", "Lunch menu"));
        VoteMainPresenter presenter = new VoteMainPresenter("class", mView);
        presenter.loadVoteList("", 0, 3, "teacher");
        waitForAnswer();
        assertFalse(mShown.toString(), presenter.isLoading());
        assertEquals("[Class trip, Lunch menu, from 0 status 3]", mShown.toString());
        // Only requests to the range endpoint are checked. Their query must carry the presenter's
        // category and the role passed to loadVoteList.
        for (RestServer.Request request : mServer.requests()) {
            if (request.path().endsWith("/votes/range")) {
                assertEquals("class", request.query("type"));
                assertEquals("teacher", request.query("range_role_type"));
            }
        }

        // With the server stopped, the next load has to fail. mShown is cleared so that
        // waitForAnswer waits for the new answer instead of returning at once.
        Loopback.stop(mServer);
        mShown.clear();
        // This second load uses offset 20 and a null role. The only callback expected is onFail
        // with its fixed message.
        presenter.loadVoteList("", 20, 3, null);
        waitForAnswer();
        assertEquals("[failed: The votes could not be loaded]", mShown.toString());
    }
}
