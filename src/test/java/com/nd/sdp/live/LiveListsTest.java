/*
 * Drives the watch-history, recommend and works list presenters against the loopback live server
 * and records what they hand back through two view classes built on one shared recorder. Each test
 * first writes items onto the server with LiveHosts.put, then calls a presenter and blocks in
 * ListView.await, which idles the main looper until enough answers arrive. The recorder counts
 * answers across the whole test, so a second call on the same view must await a higher count. Ann
 * is signed in before every test.
 */
package com.nd.sdp.live;

import android.content.Context;
import android.net.ConnectivityManager;

import com.nd.sdp.live.core.list.bean.LiveSearchBean;
import com.nd.sdp.live.core.list.dao.AppointBroadcastDao;
import com.nd.sdp.live.core.list.dao.req.AppointBroadcastReq;
import com.nd.sdp.live.core.list.presenter.ILiveAndReplayHistroyListPresenter;
import com.nd.sdp.live.core.list.presenter.IRecommendListPresenter;
import com.nd.sdp.live.core.list.presenter.IWorksListPresenter;
import com.nd.sdp.live.core.list.presenter.imp.LiveAndReplayHistroyListPresenter;
import com.nd.sdp.live.core.list.presenter.imp.RecommendListPresenterImpl;
import com.nd.sdp.live.core.list.presenter.imp.WorksListPresenterImpl;
import com.nd.sdp.live.core.play.dao.LiveSeatInDao;
import com.nd.sdp.live.core.play.entity.BannerEntity;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list presenters (watch history, recommended, works) on the live stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveListsTest extends LiveStandIn {

    /** What a list screen was shown. */
    abstract static class ListView {
        /**
         * Both setListData and addListData append here, so a test that reloads must clear this
         * list itself; clearing it leaves the count of answers as it is.
         */
        final List<Object> shown = new ArrayList<>();
        /**
         * Holds whatever long the presenter passed last; the recommend and works views put their
         * total in it, not a time.
         */
        long serverTime;
        boolean noMore;
        boolean refreshed;
        Throwable error;
        /**
         * Raised by show and by error only; setNoMoreData and refreshComplete set their flags
         * without counting, which lets the offline test expect zero answers.
         */
        int answers;

        void show(List<?> list, long time) {
            shown.addAll(list);
            serverTime = time;
            answers++;
        }

        public void setNoMoreData() {
            noMore = true;
        }

        public void refreshComplete() {
            refreshed = true;
        }

        public void error(Throwable e) {
            error = e;
            answers++;
        }

        public void setRefreshing() {
        }

        /**
         * Waits up to the 20 s limit of awaitOnMain for at least count answers, then demands
         * exactly count, so one answer too many fails here just as a timeout does.
         */
        void await(final int count) {
            LiveHosts.awaitOnMain(() -> answers >= count);
            assertEquals(count, answers);
        }
    }

    static class HistoryView extends ListView implements ILiveAndReplayHistroyListPresenter.View {
        @Override
        public void setListData(List<VideoLiveBroadcast> list, long serverTime) {
            show(list, serverTime);
        }

        @Override
        public void addListData(List<VideoLiveBroadcast> list, long serverTime) {
            show(list, serverTime);
        }
    }

    /**
     * One recorder serves both the recommend and the works presenter, since both hand over
     * LiveSearchBean lists; the banner list is dropped.
     */
    static class MixedView extends ListView implements IRecommendListPresenter.View, IWorksListPresenter.View {
        @Override
        public void setListData(List<BannerEntity> bannerList, List<LiveSearchBean> beans, long total) {
            show(beans, total);
        }

        @Override
        public void setListData(List<LiveSearchBean> beans, long serverTime) {
            show(beans, serverTime);
        }

        @Override
        public void addListData(List<LiveSearchBean> beans, long total) {
            show(beans, total);
        }
    }

    @Before
    public void signInAnn() throws Exception {
        signIn("ann", "Ann");
    }

    @Test
    public void watchHistoryListsTheBroadcastsSeatedIn() throws Exception {
        LiveHosts.put(mServer, "/api/broadcasts/7", "{\"bid\":7,\"name\":\"math\",\"broadcast_status\":1}");
        LiveHosts.put(mServer, "/api/broadcasts/8", "{\"bid\":8,\"name\":\"art\",\"broadcast_status\":1}");
        // Seating in through the DAO, blocked on until it completes, is what puts each broadcast
        // into the watch history; 8 is seated last and is expected first in the list.
        new LiveSeatInDao().getObservable("7").toBlocking().single();
        new LiveSeatInDao().getObservable("8").toBlocking().single();

        HistoryView view = new HistoryView();
        LiveAndReplayHistroyListPresenter presenter = new LiveAndReplayHistroyListPresenter(view);
        presenter.getLiveHistroyList();
        view.await(1);
        assertEquals(2, view.shown.size());
        assertEquals("art", ((VideoLiveBroadcast) view.shown.get(0)).getName());
        assertTrue(view.serverTime > 0);
        assertTrue(view.noMore);

        // The delete completes off the test thread, so the loop polls the server's own store until
        // the history is empty, yielding for at most 10 s without idling the looper.
        presenter.deleteAllLiveHistroyLst();
        long end = System.currentTimeMillis() + 10000;
        while (!mServer.store().list("/live/api/watch/history").isEmpty() && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        view.shown.clear();
        presenter.getLiveHistroyList();
        // answers still holds the first load's 1, so the reload is the second answer.
        view.await(2);
        assertEquals(0, view.shown.size());
    }

    @Test
    public void recommendedItemsBecomeBroadcastsAndReplaysWithTheirBooking() throws Exception {
        LiveHosts.put(mServer, "/api/broadcasts/7", "{\"bid\":7,\"name\":\"math\"}");
        // business_type 1 items carry a broadcast and type 2 a replay; the three recommends sit
        // under broadcast 5, which the presenter is asked for below.
        LiveHosts.put(mServer, "/api/broadcasts/5/recommends/1", "{\"business_type\":1,\"content\":{\"bid\":7,\"name\":\"math\"}}");
        LiveHosts.put(mServer, "/api/broadcasts/5/recommends/2", "{\"business_type\":2,\"content\":{\"replay_id\":3}}");
        LiveHosts.put(mServer, "/api/broadcasts/5/recommends/3", "{\"business_type\":1,\"content\":{\"bid\":9,\"name\":\"art\"}}");
        AppointBroadcastDao book = new AppointBroadcastDao();
        book.setBid("7");
        AppointBroadcastReq appoint = new AppointBroadcastReq();
        appoint.setAppoint(1);
        // Books broadcast 7 only, so the first recommend must come back subscribed and the third,
        // for broadcast 9, must not.
        book.getObservable(appoint).toBlocking().single();

        MixedView view = new MixedView();
        new RecommendListPresenterImpl(view).getRecommendList(5);
        view.await(1);
        assertEquals(3, view.shown.size());
        VideoLiveBroadcast booked = (VideoLiveBroadcast) ((LiveSearchBean) view.shown.get(0)).content;
        assertTrue(booked.isSubscribe());
        assertEquals(3, ((ReplayEntity) ((LiveSearchBean) view.shown.get(1)).content).getReplay_id());
        assertFalse(((VideoLiveBroadcast) ((LiveSearchBean) view.shown.get(2)).content).isSubscribe());
    }

    @Test
    public void worksOfAUserAndAnUnknownRecommendSource() throws Exception {
        LiveHosts.put(mServer, "/api/common_querys/42/list/1", "{\"business_type\":2,\"content\":{\"replay_id\":11}}");
        LiveHosts.put(mServer, "/api/common_querys/42/list/2", "{\"business_type\":2,\"content\":{\"replay_id\":12}}");
        MixedView view = new MixedView();
        // Both items are replays stored under user 42's query list, so two rows arrive in one
        // answer.
        new WorksListPresenterImpl("42", view).getWorksList("42");
        view.await(1);
        assertEquals(2, view.shown.size());

        // a broadcast with no recommends: an empty first page, nothing more to load
        MixedView empty = new MixedView();
        new RecommendListPresenterImpl(empty).getRecommendList(77);
        empty.await(1);
        assertEquals(0, empty.shown.size());
        assertTrue(empty.noMore);
    }

    @Test
    public void aWorksRefreshOfflineStopsRefreshing() throws Exception {
        // With no active network the works presenter is expected to end the refresh without a list
        // or an error; the wait stops once refreshed is set, or after 20 s, when the assert below
        // fails.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        MixedView view = new MixedView();
        new WorksListPresenterImpl("42", view).getWorksList("42");
        LiveHosts.awaitOnMain(() -> view.refreshed);
        assertTrue(view.refreshed);
        assertEquals(0, view.answers);
    }
}
