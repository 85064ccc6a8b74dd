package com.nd.sdp.live;

import android.os.Looper;

import com.nd.sdp.live.core.play.dao.LiveChargingFinishDao;
import com.nd.sdp.live.core.play.dao.LiveSeatInDao;
import com.nd.sdp.live.core.play.dao.resp.LiveSeatResp;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.monitor.LiveStatusMonitor;
import com.nd.sdp.live.core.play.monitor.callback.ILiveStateChangeCallback;
import com.nd.sdp.live.core.play.dao.IVideoLiveBroadcastDao;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.GetOnlineMemberDao;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import servers.LiveServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live status polling and the charging heartbeat of a watching viewer, on the live stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveStatusMonitorTest extends LiveStandIn {

    /**
     * One clock for every interval in a test; it stands still until advanceTimeBy moves it.
     */
    private final TestScheduler mClock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        // Signs in before any seat, heartbeat or polling request is made.
        signIn("ann", "Ann");
        // Observable.interval ticks on the computation scheduler: the test moves its time
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                // Every computation-scheduler lookup gets this test clock, and the real scheduler
                // passed in is ignored.
                return mClock;
            }
        });
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the hook does not leak into other test classes.
        RxJavaHooks.reset();
    }

    /**
     * Returns the action of each stored watch log in the order the store lists them, such as
     * maintain or finish; the list is empty before any heartbeat.
     */
    private List<String> watchLog() {
        List<String> actions = new ArrayList<>();
        for (com.fasterxml.jackson.databind.node.ObjectNode log : mServer.store().list(LiveServer.BASE_PATH + "/api/watch_logs")) {
            actions.add(log.get("action").asText());
        }
        return actions;
    }

    /** Moves the clock once the polling subscribed (on the io scheduler); waits for the logs. */
    private void advance(int seconds, int expectedLogs) throws InterruptedException {
        // Gives the polling 200 ms to subscribe on its io thread before the clock moves, so the
        // tick is not missed.
        Thread.sleep(200);
        // Advancing by 0 still runs any action already due now.
        mClock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        long end = System.currentTimeMillis() + 10000;
        // Spins, but gives up after ten seconds, so a log count that never arrives still returns
        // and the caller's assertion reports it.
        while (watchLog().size() < expectedLogs && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // Runs callbacks posted to the main looper by the requests that just finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean seatLeft(String hid) {
        // A missing out field reads as false through path, so a seat that has not left reports
        // false.
        return mServer.store().get(LiveServer.BASE_PATH + "/api/broadcasts/7/seats", hid).path("out").asBoolean();
    }

    @Test
    public void chargingIsKeptAliveEvery15SecondsUntilStopped() throws Exception {
        LiveHosts.put(mServer, "/api/broadcasts/7", "{\"bid\":7,\"name\":\"math\",\"broadcast_status\":1,\"play_url\":\"rtmp://play/7\"}");
        // Takes a seat in broadcast 7 to get the hid that every heartbeat and the seat-out use.
        LiveSeatResp seat = new LiveSeatInDao().getObservable("7").toBlocking().single();
        // No state callback is needed here, since only the charge timer is used.
        LiveStatusMonitor monitor = new LiveStatusMonitor(null);

        monitor.maintainChargeTimer(7, seat.getHid(), 1);
        // Each 15-second step should add one maintain: the expected counts 1, 2 and 3 show one
        // heartbeat per period.
        advance(15, 1);
        advance(15, 2);
        advance(15, 3);
        assertEquals(3, watchLog().size());

        monitor.stopChargeTimer(7, seat.getHid(), 1);
        // Advancing 0 lets the finish sent on stop be logged as the fourth entry; the two later
        // 15-second steps must leave the count at 4, so no maintain follows the stop.
        advance(0, 4);
        advance(15, 4);
        advance(15, 4);
        assertEquals("[maintain, maintain, maintain, finish]", watchLog().toString());

        // the seat-out leaves the seat; its finish stays taken whichever came first
        monitor.liveSeatOut(7, seat.getHid());
        // The seat-out is asynchronous, so the test polls the seat record until out is set.
        long end = System.currentTimeMillis() + 10000;
        while (!seatLeft(seat.getHid()) && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertTrue(seatLeft(seat.getHid()));
        // A further direct finish must still return a value, and the last logged action stays
        // finish.
        new LiveChargingFinishDao().getObservable("7", seat.getHid(), 1).toBlocking().single();
        assertEquals("finish", watchLog().get(watchLog().size() - 1));
    }

    @Test
    public void chargedWatchingIsRefusedUntilPaid() throws Exception {
        // watch_price 5 makes watching broadcast 8 charged, and the viewer has not paid yet.
        LiveHosts.put(mServer, "/api/broadcasts/8", "{\"bid\":8,\"name\":\"paid\",\"broadcast_status\":1,\"play_url\":\"rtmp://play/8\",\"watch_price\":5}");
        LiveSeatResp seat = new LiveSeatInDao().getObservable("8").toBlocking().single();
        LiveStatusMonitor monitor = new LiveStatusMonitor(null);
        monitor.maintainChargeTimer(8, seat.getHid(), 1);
        // Unpaid, the first heartbeat is refused: no log after 15 seconds, plus 300 ms for a late
        // write.
        advance(15, 0);
        Thread.sleep(300);
        assertEquals(0, watchLog().size());

        // the refused heartbeat ended; a new watching keeps it once paid
        mLive.setPaid(true);
        // Even after payment, the first monitor's timer writes nothing, because it ended on the
        // refusal.
        advance(15, 0);
        assertEquals(0, watchLog().size());
        // A fresh monitor starts a new timer, which now logs a maintain.
        LiveStatusMonitor paid = new LiveStatusMonitor(null);
        paid.maintainChargeTimer(8, seat.getHid(), 1);
        advance(15, 1);
        assertEquals("[maintain]", watchLog().toString());
        // Stops the timer so that no tick outlives the test.
        paid.stopChargeTimer(8, seat.getHid(), 1);
    }

    @Test
    public void pollingTellsTheScreenWhenTheBroadcastStarts() throws Exception {
        // broadcast_status 0: the broadcast has not started, so polling should report no change.
        LiveHosts.put(mServer, "/api/broadcasts/9", "{\"bid\":9,\"name\":\"later\",\"broadcast_status\":0,\"play_url\":\"rtmp://play/9\"}");
        final List<VideoLiveBroadcast> changes = new ArrayList<>();
        LiveStatusMonitor monitor = new LiveStatusMonitor(new ILiveStateChangeCallback() {
            @Override
            public void onLiveStateChange(VideoLiveBroadcast broadcast) {
                // Collects every reported state so the test can count the changes and read the
                // first one.
                changes.add(broadcast);
            }

            @Override
            public void onExit() {
            }
        });
        monitor.startLiveCheck(IVideoLiveBroadcastDao.START_FROM_LIST, 9);
        // After 60 seconds of polling the status is still 0, and no change reaches the callback.
        advance(60, 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, changes.size());

        // The broadcast now reports status 1, which the next poll should pass to the callback.
        LiveHosts.put(mServer, "/api/broadcasts/9", "{\"bid\":9,\"name\":\"later\",\"broadcast_status\":1,\"play_url\":\"rtmp://play/9\"}");
        advance(60, 1);
        long end = System.currentTimeMillis() + 10000;
        while (changes.isEmpty() && System.currentTimeMillis() < end) {
            // The change is delivered through the main looper, so the loop idles it while it
            // waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Polling is stopped before the assertion, so it ends even when the assertion fails.
        monitor.stopLiveCheck();
        assertEquals("rtmp://play/9", changes.get(0).getPlayPath());
    }

    @Test
    public void memberCountPollingGoesOnAfterAFailedRequest() throws Exception {
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, mServer.url(LiveServer.BASE_PATH));
        AtomicInteger asked = new AtomicInteger();
        // The first request answers 503 busy, and every later one answers num 3.
        mServer.addAction("GET", LiveServer.BASE_PATH + "/api/broadcasts/{bid}/num", (request, server) -> asked.incrementAndGet() == 1
                ? RestServer.Response.error(503, "IMP/BUSY", "busy") : RestServer.Response.json(200, "{\"num\":3}"));
        List<Integer> counts = new ArrayList<>();
        Subscription polling = new GetOnlineMemberDao("7").getObservableByPolling(60000, null)
                .subscribe(resp -> counts.add(resp.getNum()), error -> { });
        // 120 seconds at a 60000 ms period; the expected [3] means the 503 added no count and did
        // not stop the later request.
        mClock.advanceTimeBy(120, TimeUnit.SECONDS);
        polling.unsubscribe();
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, null);
        // Compared as a string, so an extra or missing count shows in the failure message.
        assertEquals("[3]", counts.toString());
    }
}
