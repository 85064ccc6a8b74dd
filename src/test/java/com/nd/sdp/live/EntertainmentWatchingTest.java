/*
 * Tests two watching-screen presenters against the live server: LiveAnchorFollowStatusPresenter
 * reports the anchor's follow status and count, and LiveVipDanmakuPresenter sends a VIP danmaku
 * that only goes through once payment succeeds. setUp signs Ann in and stores broadcast 7, owned
 * by user 42. WatchView records what each presenter reports and counts the reports, so await(n)
 * waits on the main thread for the nth one and checks that no extra one came.
 */
package com.nd.sdp.live;

import com.nd.sdp.live.core.list.bean.AnchorUser;
import com.nd.sdp.live.core.list.dao.FollowsBatchOperationDao;
import com.nd.sdp.live.core.list.dao.req.FollowsBatchOperationReq;
import com.nd.sdp.live.core.play.dao.resp.LiveVipDanmakuSendResp;
import com.nd.sdp.live.core.play.presenter.LiveAnchorFollowStatusContract;
import com.nd.sdp.live.core.play.presenter.LiveVipDanmakuContract;
import com.nd.sdp.live.core.play.presenter.imp.LiveAnchorFollowStatusPresenter;
import com.nd.sdp.live.core.play.presenter.imp.LiveVipDanmakuPresenter;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Watching an entertainment broadcast: following its anchor and paid VIP danmaku. */
@RunWith(RobolectricTestRunner.class)
public class EntertainmentWatchingTest extends LiveStandIn {

    @Before
    public void setUp() throws Exception {
        signIn("ann", "Ann");
        // Both tests rely on this record: the anchor id 42 and the broadcast id "7".
        LiveHosts.put(mServer, "/api/broadcasts/7", "{\"bid\":7,\"name\":\"show\",\"owner_id\":\"42\",\"broadcast_status\":1}");
    }

    /** What the watching screen was told. */
    static class WatchView implements LiveAnchorFollowStatusContract.View, LiveVipDanmakuContract.View {
        AnchorUser anchor;
        LiveVipDanmakuSendResp sent;
        Exception error;
        /**
         * One count shared by both callbacks; await compares it exactly, so an unexpected extra
         * report fails the test.
         */
        int answers;

        @Override
        public boolean canOperateView() {
            return true;
        }

        @Override
        public void setLiveAnchorFollowStatus(AnchorUser anchorUser) {
            anchor = anchorUser;
            answers++;
        }

        @Override
        public void refreshVipDanmakuSend(LiveVipDanmakuSendResp response, Exception exception) {
            sent = response;
            error = exception;
            answers++;
        }

        /**
         * Waits until at least count reports have been made, then asserts exactly count, which
         * catches a duplicate callback.
         */
        void await(final int count) {
            LiveHosts.awaitOnMain(() -> answers >= count);
            assertEquals(count, answers);
        }
    }

    @Test
    public void theAnchorIsFollowedAndUnfollowed() {
        WatchView view = new WatchView();
        LiveAnchorFollowStatusPresenter presenter = new LiveAnchorFollowStatusPresenter(view);
        presenter.requestAnchorUserInfo(42);
        view.await(1);
        // Follow status 0 before Ann follows.
        assertEquals(0, view.anchor.getFollow_status());

        FollowsBatchOperationReq anchors = new FollowsBatchOperationReq(Collections.singletonList(42L));
        // status 0 (not followed): the tap follows
        new FollowsBatchOperationDao(0).getObservable(anchors).toBlocking().single();
        // The anchor is read again after the follow, so the follow comes back from the server as
        // status 1 with one follower.
        presenter.requestAnchorUserInfo(42);
        view.await(2);
        assertEquals(1, view.anchor.getFollow_status());
        assertEquals(1, view.anchor.getFollow_num());

        // status 1 (followed): the tap unfollows
        new FollowsBatchOperationDao(1).getObservable(anchors).toBlocking().single();
        presenter.requestAnchorUserInfo(42);
        view.await(3);
        assertEquals(0, view.anchor.getFollow_status());
    }

    @Test
    public void vipDanmakuIsAPaidMessage() {
        WatchView view = new WatchView();
        LiveVipDanmakuPresenter presenter = new LiveVipDanmakuPresenter(view);
        // Sent while unpaid: the report carries a DaoException and no response.
        presenter.sendVipDanmaku("hello", "7", 0);
        view.await(1);
        assertNull(view.sent);
        assertTrue(view.error instanceof DaoException);

        // With payment on, the same send succeeds and the barrage is stored on the server.
        mLive.setPaid(true);
        presenter.sendVipDanmaku("hello", "7", 0);
        view.await(2);
        assertEquals(1, view.sent.getNum());
        // The barrage is stored under the broadcast's own path, here bid 7, with the sent text and
        // type 1.
        assertEquals("hello", mServer.store().list("/live/api/broadcasts/7/barrages").get(0).get("msg").asText());
        assertEquals(1, mServer.store().list("/live/api/broadcasts/7/barrages").get(0).get("type").asInt());
    }
}
