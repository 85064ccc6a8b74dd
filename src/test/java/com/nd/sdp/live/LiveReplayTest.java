package com.nd.sdp.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.impl.play.EnterpriseLivePlayActivity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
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
import nd.sdp.android.im.sdk.IMLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a replay: startLiveReplay opens the play screen in replay mode, whose replay fragment plays the replay's address. */
@RunWith(RobolectricTestRunner.class)
public class LiveReplayTest extends LiveStandIn {

    @Before
    public void signIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        IMLogin.signIn(mServer);
        UcAdapterComponent.onLoginSuccess();
    }

    @After
    public void signOut() throws Exception {
        IMLogin.signOut(mServer);
        // a start within a second of this one would be refused (the start debounce)
        Thread.sleep(1100);
    }

    @Test
    public void startLiveReplayPlaysTheReplayAddress() throws Exception {
        LiveHosts.put(mServer, "/replays/21", "{\"replay_id\":21,\"gid\":6,\"mask\":{\"name\":\"math replay\",\"duration\":60},"
                + "\"addresses\":[{\"id\":\"1\",\"title\":\"part 1\",\"url\":\"http://replay/21/1.m3u8\"},"
                + "{\"id\":\"2\",\"title\":\"part 2\",\"url\":\"http://replay/21/2.m3u8\"}]}");
        Thread.sleep(1100);
        SmartLivePlayActivity.startLiveReplay(RuntimeEnvironment.getApplication(), 21);
        Screen.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("INTENT_KEY_LAUNCH_MODE", -1));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        final Activity screen = controller.get();
        assertEquals(EnterpriseLivePlayActivity.class, screen.getClass());

        // the replay is loaded, then the user's play starts it
        LiveHosts.awaitOnMain(() -> {
            screen.findViewById(R.id.iv_play_controller_play).performClick();
            return player(screen) != null && player(screen).isPlaying();
        });
        System.out.println("replay try: replay 21 plays " + player(screen).getUrl());
        assertEquals("http://replay/21/1.m3u8", player(screen).getUrl());
        assertTrue(player(screen).isPlaying());
        controller.pause().stop().destroy();
    }

    private static LiveVideoPlayer player(Activity screen) {
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.fl_container);
        return container != null && container.getChildCount() > 0 ? (LiveVideoPlayer) container.getChildAt(0) : null;
    }
}
