/*
 * Drives the anchor side of a broadcast against the loopback live server and checks the
 * end-of-live summary screen built from a finished session. One test begins the broadcast, takes
 * seats as a viewer, then pauses, resumes and stops it through the push DAOs. Others send a paid
 * gift as a viewer and read it back through the gift list presenter and adapter, check that a stop
 * refused by the server reports its failure on the main thread, and show the summary of a session
 * never stopped. Waiting is done by idling the main looper until a view or flag changes or ten
 * seconds pass.
 */
package com.nd.sdp.livepush;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.livepush.core.mlivepush.dao.ABeginBroadcastDao;
import com.nd.sdp.livepush.core.mlivepush.dao.APauseBroadcastDao;
import com.nd.sdp.livepush.core.mlivepush.dao.AResumeBroadcastDao;
import com.nd.sdp.livepush.core.mlivepush.dao.AStopBroadcastDao;
import com.nd.sdp.livepush.core.mlivepush.dao.req.ABeginBroadcastReq;
import com.nd.sdp.livepush.core.mlivepush.dao.req.AStopBroadcastReq;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.ABeginBroadcastResp;
import com.nd.sdp.livepush.core.mlivepush.entity.LiveGiftReceiveItems;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.core.mlivepush.presenter.ILiveGiftReceiveListContract;
import com.nd.sdp.livepush.core.mlivepush.presenter.imp.LiveGiftReceiveListPresenter;
import com.nd.sdp.livepush.core.mlivepush.presenter.imp.LivePushMainPresenter;
import com.nd.sdp.livepush.imp.mlivepush.fragment.adapter.GiftReceiveListAdapter;
import com.nd.sdp.livepush.imp.mlivepush.ui.PushExit4AccountActivity;
import com.nd.sdp.live.core.play.dao.GiftSendLiveDao;
import com.nd.sdp.live.core.play.entity.GoodsInfoItems;
import com.nd.smartcan.accountclient.UCManager;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.nd.sdp.live.core.play.dao.LiveSeatInDao;
import com.nd.sdp.live.core.play.dao.VideoLiveBroadcastQueryDao;
import com.nd.smartcan.core.restful.ClientResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor's push lifecycle on the live stand-in and the end-of-live summary screen. */
@RunWith(RobolectricTestRunner.class)
public class AnchorPushTest extends PushStandIn {

    /**
     * Reads the text of the TextView with the given id. A missing id gives a NullPointerException
     * and another view type a ClassCastException.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup inside a view, used on the bound row of the gift adapter.
     */
    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Starts the summary for bid and sid, takes the Intent it queued, and builds the activity
     * through create, start and resume. It then idles the main looper until tv_popularity has text
     * or ten seconds pass, and returns the activity either way, so a timeout shows up as a failed
     * value check.
     */
    private Activity showSummary(int bid, int sid) {
        PushExit4AccountActivity.startThisActivity(RuntimeEnvironment.getApplication(), bid, sid);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(PushExit4AccountActivity.class, started).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (text(activity, R.id.tv_popularity).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return activity;
    }

    @Test
    public void aSessionFromBeginToTheEndOfLiveSummary() throws Exception {
        put("/api/broadcasts/7", "{\"bid\":7,\"name\":\"math\",\"broadcast_status\":0}");
        // Begins broadcast 7, stored with status 0, and keeps the response, whose sid the summary
        // needs later.
        ABeginBroadcastResp begun = new ABeginBroadcastDao("7").getObservable(new ABeginBroadcastReq(false))
                .toBlocking().single();
        assertTrue(begun.getUrl().startsWith("rtmp://"));
        // Registers ann straight on the user endpoint without authorisation and logs her in, so
        // the seats below are taken by a viewer.
        ClientResource user = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        user.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        user.addField("{\"login_name\":\"ann\",\"password\":\"pw\"}");
        user.post();
        UCManager.getInstance().login("ann", "pw");
        // Two seats by the same viewer; the summary later reads popularity 2, so each seat call
        // counts.
        new LiveSeatInDao().getObservable("7").toBlocking().single();
        new LiveSeatInDao().getObservable("7").toBlocking().single();
        UCManager.getInstance().logout();

        // Pause and resume are each checked through the viewer-side query DAO, which reads the
        // state back from the same server.
        new APauseBroadcastDao("7").getObservable(null).toBlocking().single();
        assertTrue(new VideoLiveBroadcastQueryDao("7").getObservable().toBlocking().single().isPause());
        new AResumeBroadcastDao("7").getObservable(null).toBlocking().single();
        assertTrue(new VideoLiveBroadcastQueryDao("7").getObservable().toBlocking().single().isLiving());

        AStopBroadcastReq stop = new AStopBroadcastReq();
        stop.setIf_video(1);
        new AStopBroadcastDao("7").getObservable(stop).toBlocking().single();

        // Expected figures are popularity 2 from the two seats, no shares, and no gifts (0
        // followed by the money string). The duration is under a minute because the stop follows
        // the begin within the test.
        Activity summary = showSummary(7, begun.getSid());
        assertEquals("2", text(summary, R.id.tv_popularity));
        assertEquals("0", text(summary, R.id.tv_share));
        assertEquals("0" + summary.getString(R.string.sl_push_gift_money), text(summary, R.id.tv_gift));
        assertTrue(text(summary, R.id.tv_duration).startsWith("00:00:"));
        // Confirming must finish the summary screen.
        summary.findViewById(R.id.btn_confirm).performClick();
        assertTrue(summary.isFinishing());
    }

    /** What the anchor's gift list was shown. */
    static class GiftListView implements ILiveGiftReceiveListContract.View {
        /**
         * What the presenter last set, plus any pages it added after it.
         */
        final List<LiveGiftReceiveItems> items = new ArrayList<>();
        boolean noMore;
        /**
         * Counts replies of any kind (set, add or error) so the test can wait for the first one;
         * notifyNoMore does not count.
         */
        int answers;

        @Override
        public void setLiveGiftReceiveList(List<LiveGiftReceiveItems> list) {
            // A set replaces what was shown, while an add appends.
            items.clear();
            items.addAll(list);
            answers++;
        }

        @Override
        public void addLiveGiftReceiveList(List<LiveGiftReceiveItems> list) {
            items.addAll(list);
            answers++;
        }

        @Override
        public void notifyNoMore() {
            noMore = true;
        }

        @Override
        public void requestListError() {
            answers++;
        }
    }

    @Test
    public void theAnchorSeesTheGiftsAViewerSent() throws Exception {
        put("/api/broadcasts/9", "{\"bid\":9,\"name\":\"show\",\"broadcast_status\":1}");
        // Goods 11 with a name and an icon field that holds JSON as a string, for the gift row to
        // use.
        put("/api/goods/11", "{\"name\":\"rose\",\"icon\":\"{\\\"thumbnail\\\":\\\"d1\\\"}\"}");
        ClientResource user = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        user.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        user.addField("{\"login_name\":\"ann\",\"password\":\"pw\",\"nick_name\":\"Ann\"}");
        user.post();
        UCManager.getInstance().login("ann", "pw");
        // Turns on the server's paid mode before the gift is sent.
        mLive.setPaid(true);
        // Goods rose with one SKU whose price entry points at goods 11, SKU 1, new price 2.
        GoodsInfoItems rose = new JackJsonParser().parseObject("{\"name\":\"rose\",\"sku\":[{\"sign\":\"s\","
                + "\"price\":[{\"goods_id\":\"11\",\"sku_id\":1,\"new_price\":2}]}]}", GoodsInfoItems.class);
        // ann sends 3 roses in broadcast 9 and blocks until the server answers; the later calls
        // run signed out.
        new GiftSendLiveDao().sendGiftObservalble(9, 42, rose, 3).toBlocking().single();
        UCManager.getInstance().logout();

        GiftListView view = new GiftListView();
        // Asks for page 0 of broadcast 9's received gifts. The reply comes back asynchronously, so
        // the loop idles the main looper until the view has counted one.
        new LiveGiftReceiveListPresenter(9, view).requestGiftReceiveList(0);
        long end = System.currentTimeMillis() + 10000;
        while (view.answers == 0 && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // One send of three roses gives one item, and noMore must already be set in that same
        // round.
        assertEquals(1, view.items.size());
        assertTrue(view.noMore);
        // The list is marked complete, then a holder of position 0's view type is created and
        // bound to position 0.
        GiftReceiveListAdapter adapter = new GiftReceiveListAdapter(RuntimeEnvironment.getApplication(), view.items);
        adapter.setHasMoreData(false);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        // The title joins the sender's nick, the count and the goods name.
        assertEquals("Ann sent 3 x rose", text(holder.itemView, R.id.gift_receive_title));
    }

    @Test
    public void aFailedStopReachesTheScreenOnTheMainThread() throws Exception {
        put("/api/broadcasts/6", "{\"bid\":6,\"name\":\"art\",\"broadcast_status\":0}");
        // Holds the thread the failure callback ran on; it stays null until onFail is called.
        final AtomicReference<Thread> failedOn = new AtomicReference<>();
        // never begun: the live service refuses the end
        new LivePushMainPresenter("6", new LivePushMainPresenter.View() {
            @Override
            public void onBroadcastLoaded(Broadcast broadcast) {
            }

            @Override
            public void onBroadcastBegun(ABeginBroadcastResp resp) {
            }

            @Override
            public void onFail(Throwable throwable) {
                failedOn.set(Thread.currentThread());
            }
        }).stopBroadcast(1);
        long end = System.currentTimeMillis() + 10000;
        while (failedOn.get() == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // The failure must arrive on the main looper's thread, whatever thread the request ran on.
        assertEquals(android.os.Looper.getMainLooper().getThread(), failedOn.get());
    }

    @Test
    public void aSessionNotEndedShowsZeros() throws Exception {
        put("/api/broadcasts/8", "{\"bid\":8,\"name\":\"art\",\"broadcast_status\":0}");
        // Begun but never stopped: the summary for this sid shows popularity 0 and a 00:00
        // duration.
        ABeginBroadcastResp begun = new ABeginBroadcastDao("8").getObservable(new ABeginBroadcastReq(false))
                .toBlocking().single();
        Activity summary = showSummary(8, begun.getSid());
        assertEquals("0", text(summary, R.id.tv_popularity));
        assertEquals("00:00", text(summary, R.id.tv_duration));
    }
}
