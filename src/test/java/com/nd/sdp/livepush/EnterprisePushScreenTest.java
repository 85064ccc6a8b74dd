/*
 * Walks the enterprise push screen from start to end on the loopback live server. The screen
 * refuses to open without a broadcast id, shows the planned start, and begins the broadcast from
 * the prepare button. It then toggles camera and chat and ends the broadcast through a confirm
 * dialog followed by a summary dialog. Server-side progress is read with status, which queries the
 * broadcast through the viewer DAO and blocks for the answer.
 */
package com.nd.sdp.livepush;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.play.dao.VideoLiveBroadcastQueryDao;
import com.nd.sdp.livepush.imp.mlivepush.fragment.LivePushDisplayFragment;
import com.nd.sdp.livepush.imp.mlivepush.ui.EnterpriseLivePushActivity;
import com.nd.sdp.livepush.imp.mlivepush.ui.SmartLivePushMainActivity;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor's enterprise push screen: prepare, begin, the controls over the push, stop and the summary. */
@RunWith(RobolectricTestRunner.class)
public class EnterprisePushScreenTest extends PushStandIn {

    /**
     * Blocking read of the broadcast's status; the test waits for 1 after the begin and 4 after
     * the stop.
     */
    private int status(String bid) {
        return new VideoLiveBroadcastQueryDao(bid).getObservable().toBlocking().single().getBroadcast_status();
    }

    @Test
    public void theAnchorBeginsControlsAndEndsABroadcast() throws Exception {
        // Broadcast 7, not yet begun (status 0), with a planned start time that the prepare view
        // must show.
        put("/api/broadcasts/7", "{\"bid\":7,\"name\":\"math\",\"summary\":\"sums\",\"broadcast_status\":0,"
                + "\"gid\":5,\"if_video\":1,\"begin_time\":\"2026-12-13 10:00\"}");
        // the user may not receive chat messages: the screen goes on without the chat room
        put("/api/rbac/closed_functions/1", "{\"code\":\"close_receive_message\"}");

        // no broadcast named: the screen does not open
        Activity none = Robolectric.buildActivity(EnterpriseLivePushActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnterpriseLivePushActivity.class)).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("No broadcast to push", ShadowToast.getTextOfLatestToast());

        // Starts the screen through the shared push entry for broadcast 7; follow then picks up
        // the activity it started.
        SmartLivePushMainActivity.startThisActivity(RuntimeEnvironment.getApplication(), EnterpriseLivePushActivity.class, 7);
        final Activity screen = Screen.follow(null, 300);
        assertEquals(EnterpriseLivePushActivity.class, screen.getClass());
        // Waits for the prepare button before reading the prepare text.
        Screen.waitFor(() -> screen.findViewById(R.id.btn_prepare_start) != null);
        System.out.println("push prepare: " + Screen.text(screen));
        assertEquals("Planned start: 2026-12-13 10:00", ((TextView) screen.findViewById(R.id.tv_prepare_begin_time)).getText().toString());

        // Start must swap the prepare view for the live info bar and move the server's status from
        // 0 to 1.
        screen.findViewById(R.id.btn_prepare_start).performClick();
        Screen.waitFor(() -> screen.findViewById(R.id.layout_live_info_bar) != null);
        Screen.waitFor(() -> status("7") == 1);
        System.out.println("push live: " + Screen.text(screen));
        assertTrue(Screen.text(screen).contains("Live"));
        // No viewer has taken a seat, so the count reads 0.
        assertTrue(Screen.text(screen).contains("0 watching"));
        LivePushDisplayFragment display = (LivePushDisplayFragment) ((EnterpriseLivePushActivity) screen)
                .getSupportFragmentManager().findFragmentById(R.id.fl_push_display);
        // The display begins on the front camera, and one switch turns it to the back.
        assertTrue(display.isFrontCamera());
        screen.findViewById(R.id.iv_switch_camera).performClick();
        assertEquals(false, display.isFrontCamera());
        // the chat toggle hides the chat and the danmaku, and shows them again
        screen.findViewById(R.id.iv_switch_chat).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fl_fragment_chat).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fl_fragment_damaku).getVisibility());
        screen.findViewById(R.id.iv_switch_chat).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_fragment_chat).getVisibility());
        // no chat room here: the red packet has no room to go to, nothing opens
        screen.findViewById(R.id.iv_redpacket).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // stop: the anchor confirms, the broadcast ends and the summary closes the screen
        screen.findViewById(R.id.layout_live_info_bar).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("End the broadcast?", shadowOf(ask).getMessage().toString());
        // Confirming sends the stop, and the test waits until the server reports status 4.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> status("7") == 4);
        final AlertDialog summary = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("push end: " + shadowOf(summary).getTitle() + " / " + shadowOf(summary).getMessage());
        // Every figure is zero because there were no seats, gifts or chat messages during this
        // run.
        assertEquals("Broadcast 7: 0 watched, 0 gifts, 0 chat messages", shadowOf(summary).getMessage().toString());
        // Confirming the summary must finish the push screen.
        summary.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(screen::isFinishing);
    }
}
