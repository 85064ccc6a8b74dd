/*
 * Tests the followed-anchors list presenter and the anchor-card presenter against the live server.
 * The test registers Ann and Bob, logs in as Ann and follows both, then drives
 * FollowAnchorListPresenterImpl through load, unfollow and reload, and LiveAnchorPresenter for
 * each anchor's card. Every view callback appends a line to mShown, and each step waits for mShown
 * to grow by one, so the final string records the order of the reports. signOut logs out after
 * each test.
 */
package com.nd.sdp.live;

import com.nd.sdp.live.core.list.bean.AnchorUser;
import com.nd.sdp.live.core.list.presenter.IFollowAnchorListPresenter;
import com.nd.sdp.live.core.list.presenter.LiveAnchorContract;
import com.nd.sdp.live.core.list.presenter.imp.FollowAnchorListPresenterImpl;
import com.nd.sdp.live.core.list.presenter.imp.LiveAnchorPresenter;
import com.nd.sdp.live.core.play.entity.ConcernAnchorListEntity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.nd.sdp.live.core.list.dao.FollowsBatchOperationDao;
import com.nd.sdp.live.core.list.dao.req.FollowsBatchOperationReq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import servers.LiveServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;

/** Followed anchors and an anchor's card (the presenters of the followed list and a user's home). */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorsTest extends LiveStandIn {

    /**
     * View reports in the order they arrive; lists are recorded as sorted names, so the order the
     * server returns them in does not matter.
     */
    private final List<String> mShown = new ArrayList<>();

    @After
    public void signOut() {
        UCManager.getInstance().logout();
    }

    private long post(String path, String body) throws Exception {
        // Posts body to the server path and returns the long it yields, used here as the new
        // user's id.
        return LiveHosts.post(mServer, path, body);
    }

    private void showList(List<ConcernAnchorListEntity> list) {
        List<String> names = new ArrayList<>();
        for (ConcernAnchorListEntity anchor : list) {
            names.add(anchor.getConcernDetailedAnchorListEntity().getNickName());
        }
        // Sorting makes the assertion independent of the order the list comes back in.
        Collections.sort(names);
        mShown.add(names.toString());
    }

    @Test
    public void followedAnchorsAreListedUnfollowedAndShownOnTheirCard() throws Exception {
        long ann = post(UcSignIn.BASE_PATH + "/users", "{\"login_name\":\"ann\",\"password\":\"pw\",\"nick_name\":\"Ann\"}");
        long bob = post(UcSignIn.BASE_PATH + "/users", "{\"login_name\":\"bob\",\"password\":\"pw\",\"nick_name\":\"Bob\"}");
        // Logged in as Ann, so the next line follows both Ann and Bob from her account.
        UCManager.getInstance().login("ann", "pw");
        // Dao argument 0 follows the given ids; toBlocking().single() waits for the server's
        // answer before the list is read.
        new FollowsBatchOperationDao(0).getObservable(new FollowsBatchOperationReq(Arrays.asList(ann, bob))).toBlocking().single();

        FollowAnchorListPresenterImpl list = new FollowAnchorListPresenterImpl(new IFollowAnchorListPresenter.View() {
            public void setListData(List<ConcernAnchorListEntity> anchors) {
                showList(anchors);
            }

            public void addListData(List<ConcernAnchorListEntity> anchors) {
                showList(anchors);
            }

            public void afterBatchCancelFollowAnchors() {
                mShown.add("unfollowed");
            }

            public void error(Throwable e) {
                mShown.add("error " + e);
            }

            public void setNoMoreData() {
            }

            public void setRefreshing() {
            }

            public void refreshComplete() {
            }
        });
        list.getFollowAnchorList();
        // Each wait is for exactly one more report, so the steps never overlap: list, then
        // unfollow, then reload.
        LiveHosts.awaitOnMain(() -> mShown.size() >= 1);
        list.batchCancelFollowAnchors(Arrays.asList(bob));
        LiveHosts.awaitOnMain(() -> mShown.size() >= 2);
        list.getFollowAnchorList();
        LiveHosts.awaitOnMain(() -> mShown.size() >= 3);
        // Bob is gone after the unfollow and Ann remains.
        assertEquals("[[Ann, Bob], unfollowed, [Ann]]", mShown.toString());

        LiveAnchorContract.View card = new LiveAnchorContract.View() {
            public void setAnchorUserInfo(AnchorUser anchor) {
                mShown.add(anchor.getNickName() + " follow_status=" + anchor.getFollow_status());
            }

            public void loadAnchorUserFail(String message) {
                mShown.add("failed");
            }
        };
        // The card reports land at indices 3 and 4, because the three list reports came first.
        new LiveAnchorPresenter(ann, card, RuntimeEnvironment.getApplication().getResources()).requestAnchorUserInfo();
        LiveHosts.awaitOnMain(() -> mShown.size() >= 4);
        new LiveAnchorPresenter(bob, card, RuntimeEnvironment.getApplication().getResources()).requestAnchorUserInfo();
        LiveHosts.awaitOnMain(() -> mShown.size() >= 5);
        System.out.println("anchors try: " + mShown);
        // Ann is still followed, while Bob was unfollowed above.
        assertEquals("Ann follow_status=1", mShown.get(3));
        assertEquals("Bob follow_status=0", mShown.get(4));
    }
}
