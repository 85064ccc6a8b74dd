package com.nd.sdp.livepush;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.ABeginBroadcastDao;
import com.nd.sdp.livepush.core.mlivepush.dao.APauseBroadcastDao;
import com.nd.sdp.livepush.core.mlivepush.dao.AResumeBroadcastDao;
import com.nd.sdp.livepush.core.mlivepush.dao.AStopBroadcastDao;
import com.nd.sdp.livepush.core.mlivepush.dao.req.ABeginBroadcastReq;
import com.nd.sdp.livepush.core.mlivepush.dao.req.AStopBroadcastReq;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.ABeginBroadcastResp;
import com.nd.sdp.livepush.imp.mlivepush.ui.PushExit4AccountActivity;
import com.nd.sdp.live.core.play.dao.LiveSeatInDao;
import com.nd.sdp.live.core.play.dao.VideoLiveBroadcastQueryDao;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import servers.LiveServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor's push lifecycle on the live stand-in and the end-of-live summary screen. */
@RunWith(RobolectricTestRunner.class)
public class AnchorPushTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        LiveServer.install(mServer, LiveServer.BASE_PATH);
        String live = mServer.url(LiveServer.BASE_PATH);
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, live);
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_CHARGE_SERVER_HOST, live);
        GlobalHttpConfig.bindArgument(SmartLiveEnvironment.KEY_LIVE_SERVER_HOST, live);
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, null);
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_CHARGE_SERVER_HOST, null);
        GlobalHttpConfig.bindArgument(SmartLiveEnvironment.KEY_LIVE_SERVER_HOST, null);
        Loopback.stop(mServer);
    }

    private void put(String path, String json) throws Exception {
        ClientResource resource = new ClientResource(mServer.url(LiveServer.BASE_PATH + path));
        resource.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        resource.addField(json);
        resource.put();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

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
        ABeginBroadcastResp begun = new ABeginBroadcastDao("7").getObservable(new ABeginBroadcastReq(false))
                .toBlocking().single();
        assertTrue(begun.getUrl().startsWith("rtmp://"));
        new LiveSeatInDao().getObservable("7").toBlocking().single();
        new LiveSeatInDao().getObservable("7").toBlocking().single();

        new APauseBroadcastDao("7").getObservable(null).toBlocking().single();
        assertTrue(new VideoLiveBroadcastQueryDao("7").getObservable().toBlocking().single().isPause());
        new AResumeBroadcastDao("7").getObservable(null).toBlocking().single();
        assertTrue(new VideoLiveBroadcastQueryDao("7").getObservable().toBlocking().single().isLiving());

        AStopBroadcastReq stop = new AStopBroadcastReq();
        stop.setIf_video(1);
        new AStopBroadcastDao("7").getObservable(stop).toBlocking().single();

        Activity summary = showSummary(7, begun.getSid());
        assertEquals("2", text(summary, R.id.tv_popularity));
        assertEquals("0", text(summary, R.id.tv_share));
        assertEquals("0" + summary.getString(R.string.sl_push_gift_money), text(summary, R.id.tv_gift));
        assertTrue(text(summary, R.id.tv_duration).startsWith("00:00:"));
        summary.findViewById(R.id.btn_confirm).performClick();
        assertTrue(summary.isFinishing());
    }

    @Test
    public void aSessionNotEndedShowsZeros() throws Exception {
        put("/api/broadcasts/8", "{\"bid\":8,\"name\":\"art\",\"broadcast_status\":0}");
        ABeginBroadcastResp begun = new ABeginBroadcastDao("8").getObservable(new ABeginBroadcastReq(false))
                .toBlocking().single();
        Activity summary = showSummary(8, begun.getSid());
        assertEquals("0", text(summary, R.id.tv_popularity));
        assertEquals("00:00", text(summary, R.id.tv_duration));
    }
}
