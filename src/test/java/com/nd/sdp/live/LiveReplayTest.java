package com.nd.sdp.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.impl.play.EnterpriseLivePlayActivity;
import com.nd.sdp.live.impl.play.EntertainmentLivePlayActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import devices.LiveVideoPlayer;
import nd.sdp.android.im.sdk.IMLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a replay: startLiveReplay opens the play screen in replay mode, whose replay fragment plays the replay's address. */
@RunWith(RobolectricTestRunner.class)
public class LiveReplayTest extends LiveStandIn {

    /**
     * Runs before each test: grants camera, audio, storage and phone-state on the shadow
     * application so the screens find them granted, then signs in to chat on mServer and raises
     * the login event.
     */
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
        // Mirrors the sign-in of setup so the next test starts signed out on the same server.
        IMLogin.signOut(mServer);
        // a start within a second of this one would be refused (the start debounce)
        Thread.sleep(1100);
    }

    @Test
    public void startLiveReplayPlaysTheReplayAddress() throws Exception {
        // The replay has two addresses; the assertions below expect part 1, the first entry of
        // addresses, to be the one that plays.
        LiveHosts.put(mServer, "/replays/21", "{\"replay_id\":21,\"gid\":6,\"mask\":{\"name\":\"math replay\",\"duration\":60},"
                + "\"addresses\":[{\"id\":\"1\",\"title\":\"part 1\",\"url\":\"http://replay/21/1.m3u8\"},"
                + "{\"id\":\"2\",\"title\":\"part 2\",\"url\":\"http://replay/21/2.m3u8\"}]}");
        // A second 1.1-second wait before the start, again longer than the one-second debounce
        // noted in signOut.
        Thread.sleep(1100);
        SmartLivePlayActivity.startLiveReplay(RuntimeEnvironment.getApplication(), 21);
        // The launch is asynchronous; peek only looks, leaving the intent queued until
        // getNextStartedActivity removes it on the next line.
        Screen.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // -1 is the fallback when the extra is absent, so a start without the launch mode fails
        // here instead of passing by default.
        assertEquals(1, next.getIntExtra("INTENT_KEY_LAUNCH_MODE", -1));
        // The class comes from the intent's component, not a fixed type, so the next assertion
        // shows which screen startLiveReplay chose; setup() takes the activity through create,
        // start, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        final Activity screen = controller.get();
        // With the product type left at its default, the enterprise screen is chosen, unlike the
        // entertainment screen in the gift test.
        assertEquals(EnterpriseLivePlayActivity.class, screen.getClass());

        // the replay is loaded, then the user's play starts it
        LiveHosts.awaitOnMain(() -> {
            // The click is repeated on every poll, so a click made before the replay has loaded is
            // simply tried again until a player exists and plays.
            screen.findViewById(R.id.iv_play_controller_play).performClick();
            return player(screen) != null && player(screen).isPlaying();
        });
        System.out.println("replay try: replay 21 plays " + player(screen).getUrl());
        assertEquals("http://replay/21/1.m3u8", player(screen).getUrl());
        assertTrue(player(screen).isPlaying());
        // as the replay plays on, the seek bar follows its position
        player(screen).seekTo(30000);
        // Idling one second of main-looper time lets the screen's progress update run; the bar
        // then reads 30000, the same value given to seekTo, so progress and player position share
        // units.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(30000, ((SeekBar) screen.findViewById(R.id.sb_play_controller_progress)).getProgress());
        // Takes the screen through pause, stop and destroy before sign-out runs in teardown.
        controller.pause().stop().destroy();
    }

    @Test
    public void aReplayGiftIsRefusedWhileUnpaidAndSentOncePaid() throws Exception {
        // the organisation's config names the entertainment product, read again at the login event
        LiveHosts.put(mServer, "/api/configs/0", "{\"product_type\":2,\"chatroom\":{}}");
        // Raising the event again makes the config be re-read; the wait then polls until the
        // static PRODUCT_TYPE has become 2.
        UcAdapterComponent.onLoginSuccess();
        LiveHosts.awaitOnMain(() -> GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 2);
        try {
            // Goods 11 is a rose at new_price 2 under sku 1; the sheet below asks for 2 of them.
            LiveHosts.put(mServer, "/api/goods/11", "{\"name\":\"rose\",\"sku\":[{\"sign\":\"s1\",\"price\":[{\"goods_id\":\"11\","
                    + "\"sku_id\":1,\"new_price\":2}]}]}");
            // source.owner_id is 5; the profit record checked at the end must name that receiver.
            LiveHosts.put(mServer, "/replays/22", "{\"replay_id\":22,\"gid\":6,\"source\":{\"bid\":8,\"owner_id\":\"5\"},"
                    + "\"mask\":{\"name\":\"show replay\"},\"addresses\":[{\"id\":\"1\",\"url\":\"http://replay/22/1.m3u8\"}]}");
            SmartLivePlayActivity.startLiveReplay(RuntimeEnvironment.getApplication(), 22);
            Screen.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            final FragmentActivity screen = (FragmentActivity) controller.get();
            // Product type 2 makes startLiveReplay pick the entertainment screen for the same kind
            // of replay.
            assertEquals(EntertainmentLivePlayActivity.class, screen.getClass());
            // the gift goes to the replay's owner, known once the replay is loaded (the info bar shows him);
            // a gift click before that finds no owner, is refused as a gift to oneself and opens no sheet
            TextView anchor = (TextView) screen.findViewById(R.id.tv_info_bar_anchor);
            // Waiting for the anchor name orders the gift click after the owner is known.
            LiveHosts.awaitOnMain(() -> anchor.getText().length() > 0);
            screen.findViewById(R.id.btn_bar_gift).performClick();
            // The sheet's goods list fills asynchronously, so the test polls until the first gift
            // view exists.
            LiveHosts.awaitOnMain(() -> goods(screen) != null && goods(screen).getChildCount() > 0);
            goods(screen).getChildAt(0).performClick();
            // The sheet view is fetched once and its confirm button is clicked again after
            // payment, with the quantity still 2.
            View sheet = screen.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment").getView();
            ((EditText) sheet.findViewById(R.id.et_live_gift_num)).setText("2");
            sheet.findViewById(R.id.bt_live_gift_num_sure).performClick();
            // The refusal shows as a toast; the wait ends when its text is the latest toast.
            LiveHosts.awaitOnMain(() -> "The gift could not be paid".equals(ShadowToast.getTextOfLatestToast()));
            System.out.println("replay gift try: rose x2 unpaid -> " + ShadowToast.getTextOfLatestToast());
            assertEquals("The gift could not be paid", ShadowToast.getTextOfLatestToast());
            // A refused payment stores no consume record on the server.
            assertTrue(mServer.store().list("/live/api/gift/consumes").isEmpty());

            mLive.setPaid(true);
            sheet.findViewById(R.id.bt_live_gift_num_sure).performClick();
            // The sent message is read from resources rather than written out, so it matches the
            // app's own string.
            String sent = screen.getString(R.string.live_gift_sent);
            LiveHosts.awaitOnMain(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
            System.out.println("replay gift try: paid -> " + ShadowToast.getTextOfLatestToast() + ", "
                    + mServer.store().list("/live/api/gift/consumes"));
            assertEquals(sent, ShadowToast.getTextOfLatestToast());
            // The first profit record's receiver is 5, the replay's owner_id, not the signed-in
            // viewer.
            assertEquals("5", mServer.store().list("/live/api/gift/profits").get(0).path("receiver_id").asText());
            controller.pause().stop().destroy();
        } finally {
            // Puts PRODUCT_TYPE back even when an assertion fails, so later tests open the
            // enterprise screen.
            GetOrgConfigDao.OrgConfig.PRODUCT_TYPE = 1;
        }
    }

    /** The gifts of the gift sheet, once it is shown. */
    private static ViewGroup goods(FragmentActivity screen) {
        // Returns null until the fragment is added and has created its view; callers poll until it
        // is non-null.
        Fragment sheet = screen.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment");
        return sheet == null || sheet.getView() == null ? null : (ViewGroup) sheet.getView().findViewById(R.id.ll_gift_goods);
    }

    /**
     * The player is taken as the first child of fl_container; null while the container is absent
     * or still empty, which is why every poll checks for null first.
     */
    private static LiveVideoPlayer player(Activity screen) {
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.fl_container);
        return container != null && container.getChildCount() > 0 ? (LiveVideoPlayer) container.getChildAt(0) : null;
    }
}
