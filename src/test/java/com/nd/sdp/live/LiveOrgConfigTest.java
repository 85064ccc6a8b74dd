/*
 * Checks that an organisation config with product type 2, stored on the live server and loaded
 * when Ann signs in, leads the live centre to show My account and sends both live and replay
 * playback to the entertainment play screen. The setup grants the playback permissions, reports
 * the app's own task in front, and waits for the static product type to read 2; the teardown sets
 * it back to 1. open turns the next started intent into a fully set-up activity, and player finds
 * the video player inside it.
 */
package com.nd.sdp.live;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.impl.play.EntertainmentLivePlayActivity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import devices.LiveVideoPlayer;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The org config, loaded at sign-in, chooses the screens: product type 2 is the entertainment product. */
@RunWith(RobolectricTestRunner.class)
public class LiveOrgConfigTest extends LiveStandIn {

    @Before
    public void signIn() throws Exception {
        // Granted up front so the play screens find camera, audio, storage and phone-state
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // the app's own task is in front (the player asks when it stops)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), EntertainmentLivePlayActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // the organisation's config on the live service (users of no organisation: org 0)
        LiveHosts.put(mServer, "/api/configs/0", "{\"product_type\":2,\"chatroom\":{\"sync_replay_history_message\":0,"
                + "\"view_history_message\":1}}");
        signIn("ann", "Ann");
        LiveHosts.awaitOnMain(() -> GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 2);
        Thread.sleep(1100);
    }

    @After
    public void signOut() throws Exception {
        // PRODUCT_TYPE is a static field, so the type 2 read at sign-in would otherwise stay in
        // force for code run after this test.
        GetOrgConfigDao.OrgConfig.PRODUCT_TYPE = 1;
        Thread.sleep(1100);
    }

    @Test
    public void productType2OpensTheEntertainmentScreenAndShowsMyAccount() throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.sdp.component.videolive/livePersonal");
        Activity centre = Screen.follow(null, 300);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tvMyAccountLiveUC).getVisibility());
        centre.finish();

        LiveHosts.put(mServer, "/api/broadcasts/8", "{\"bid\":8,\"name\":\"show\",\"broadcast_status\":1,"
                + "\"play_url\":\"rtmp://play/8\",\"gid\":9,\"owner_id\":\"5\"}");
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.sdp.component.videolive/live_detail?bid=8");
        // open builds the activity from the intent the detail page started, so its class is the
        // screen the product type chose.
        ActivityController<? extends Activity> play = open();
        System.out.println("org config try: product type 2 -> " + play.get().getClass().getSimpleName());
        assertEquals(EntertainmentLivePlayActivity.class, play.get().getClass());
        play.pause().stop().destroy();
    }

    @Test
    public void aReplayOpensOnTheEntertainmentScreen() throws Exception {
        LiveHosts.put(mServer, "/replays/21", "{\"replay_id\":21,\"gid\":6,\"mask\":{\"name\":\"show replay\",\"duration\":60},"
                + "\"addresses\":[{\"id\":\"1\",\"title\":\"part 1\",\"url\":\"http://replay/21/1.m3u8\"}]}");
        SmartLivePlayActivity.startLiveReplay(RuntimeEnvironment.getApplication(), 21);
        ActivityController<? extends Activity> play = open();
        final Activity screen = play.get();
        assertEquals(EntertainmentLivePlayActivity.class, screen.getClass());
        // The play button is clicked on every round of the wait until the player exists in the
        // container and is playing, so a click made before the player is ready is simply repeated.
        LiveHosts.awaitOnMain(() -> {
            screen.findViewById(R.id.iv_play_controller_play).performClick();
            return player(screen) != null && player(screen).isPlaying();
        });
        System.out.println("entertainment replay try: " + Screen.text(screen));
        // The replay's single address is the URL expected in the player.
        assertEquals("http://replay/21/1.m3u8", player(screen).getUrl());
        play.pause().stop().destroy();
    }

    private static LiveVideoPlayer player(Activity screen) {
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.fl_container);
        // Null when the container is missing or still empty; otherwise its first child, cast as
        // the player.
        return container != null && container.getChildCount() > 0 ? (LiveVideoPlayer) container.getChildAt(0) : null;
    }

    private static ActivityController<? extends Activity> open() throws Exception {
        // Peeking leaves the started intent in place for the next line to take; that intent is
        // then reused as the new activity's intent, and setup takes it through create, start and
        // resume.
        Screen.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
    }
}
