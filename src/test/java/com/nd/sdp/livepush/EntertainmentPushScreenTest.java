/*
 * Drives the anchor's entertainment push screen under Robolectric, against PushStandIn's server.
 * open starts the screen through SmartLivePushMainActivity for broadcast 9 and follows it to the
 * new activity. Each test then answers the permission request itself, because the shadow only
 * records the request. The main test creates a user through the sign-in server's users endpoint
 * and refuses the camera once. It then grants everything, starts the broadcast and passes chat
 * custom messages straight to onMessageReceived, checking the text on screen. Finally it ends the
 * show through the confirm dialog and checks the summary screen and the server's status.
 */
package com.nd.sdp.livepush;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.play.dao.GiftSendLiveDao;
import com.nd.sdp.live.core.play.dao.VideoLiveBroadcastQueryDao;
import com.nd.sdp.live.core.play.entity.GoodsInfoItems;
import com.nd.sdp.livepush.imp.mlivepush.ui.EntertainmentLivePushActivity;
import com.nd.sdp.livepush.imp.mlivepush.ui.PushExit4AccountActivity;
import com.nd.sdp.livepush.imp.mlivepush.ui.SmartLivePushMainActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.core.restful.ClientResource;
import com.torsavio.chatroom.ChatMessagesTest;
import com.torsavio.smartbaseutils.utils.JackJsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor's entertainment push screen: permissions, gifts coming in, VIP danmaku, the end and its summary. */
@RunWith(RobolectricTestRunner.class)
public class EntertainmentPushScreenTest extends PushStandIn {

    /**
     * The order matters: the result arrays below line up by index, so index 0 is the camera.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @After
    public void signOut() {
        // Logs out after each test, since the main test logs in through UCManager.
        UCManager.getInstance().logout();
    }

    private Activity open() throws Exception {
        // Returns the screen that Screen.follow reaches, failing unless it is the entertainment
        // push activity.
        SmartLivePushMainActivity.startThisActivity(RuntimeEnvironment.getApplication(), EntertainmentLivePushActivity.class, 9);
        Activity screen = Screen.follow(null, 300);
        assertEquals(EntertainmentLivePushActivity.class, screen.getClass());
        return screen;
    }

    @Test
    public void giftsAndVipDanmakuComeInUntilTheAnchorEnds() throws Exception {
        // Status 0: the broadcast exists but has not started.
        put("/api/broadcasts/9", "{\"bid\":9,\"name\":\"show\",\"broadcast_status\":0,\"gid\":6,\"begin_time\":\"2026-12-13 20:00\"}");
        ClientResource user = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        // Creating a user needs no authorization, since no one is logged in yet.
        user.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        user.addField("{\"login_name\":\"ann\",\"password\":\"pw\",\"nick_name\":\"Ann\"}");
        // The new user's id is used as the sender in the chat messages below.
        long ann = new JSONObject(user.post()).getLong("id");
        UCManager.getInstance().login("ann", "pw");

        // the camera is refused: the screen says why and closes
        final Activity refused = open();
        Screen.waitFor(() -> shadowOf(refused).getLastRequestedPermission() != null);
        // Only the first result, for CAMERA, is denied; that alone makes the screen toast and
        // finish.
        refused.onRequestPermissionsResult(shadowOf(refused).getLastRequestedPermission().requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(refused.isFinishing());
        assertEquals("The camera permission is needed to broadcast", ShadowToast.getTextOfLatestToast());

        // Granted on the application, so the second open finds every permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        final Activity screen = open();
        Screen.waitFor(() -> screen.findViewById(R.id.btn_prepare_start) != null);
        screen.findViewById(R.id.btn_prepare_start).performClick();
        Screen.waitFor(() -> screen.findViewById(R.id.tv_gift_count) != null);
        // After start, the server's status for broadcast 9 must become 1.
        Screen.waitFor(() -> new VideoLiveBroadcastQueryDao("9").getObservable().toBlocking().single().getBroadcast_status() == 1);
        // the chat room (and its danmaku) loads only once the rights check has answered
        Screen.waitFor(() -> screen.findViewById(R.id.ll_danmaku_lines) != null);

        // a viewer's paid gift, and its chat-room command
        put("/api/goods/11", "{\"name\":\"rose\"}");
        mLive.setPaid(true);
        GoodsInfoItems rose = new JackJsonParser().parseObject("{\"name\":\"rose\",\"sku\":[{\"sign\":\"s\","
                + "\"price\":[{\"goods_id\":\"11\",\"sku_id\":1,\"new_price\":2}]}]}", GoodsInfoItems.class);
        // Sends 3 roses on broadcast 9, blocking until the server answers.
        new GiftSendLiveDao().sendGiftObservalble(9, 42, rose, 3).toBlocking().single();
        EntertainmentLivePushActivity push = (EntertainmentLivePushActivity) screen;
        // The reward is 3 roses at new_price 2, so the gift total reads 6.0.
        push.onMessageReceived(new ChatMessagesTest.CustomMessage("{\"cmd\":\"ENTERTAINMENT_REWARD\",\"message\":{\"sender\":\""
                + ann + "\",\"quantity\":3,\"item\":{\"item_name\":\"rose\",\"new_price\":2}}}"));
        push.onMessageReceived(new ChatMessagesTest.CustomMessage("{\"cmd\":\"LIVE_VIP_BARRAGE\",\"message\":{\"user_id\":\""
                + ann + "\",\"msg\":\"hi\",\"vip_level\":2}}"));
        // The wait needs the gift total, the reward line and the danmaku line together on screen.
        Screen.waitFor(() -> Screen.text(screen).contains("Gifts: 6.0") && Screen.text(screen).contains("Ann sent rose x3")
                && Screen.text(screen).contains("Ann: hi"));
        System.out.println("entertainment push: " + Screen.text(screen));
        // the anchor enters the chat room, then a VIP viewer: the VIP notice names him
        push.onLoginSuccess();
        // The same resource gets a new body, so its next post creates a second user.
        user.addField("{\"login_name\":\"bob\",\"password\":\"pw\",\"nick_name\":\"Bob\"}");
        push.onMessageReceived(new ChatMessagesTest.CustomMessage("{\"cmd\":\"LIVE_USER_ENTER\",\"message\":{\"user_id\":\""
                + new JSONObject(user.post()).getLong("id") + "\",\"level\":1,\"vip_level\":2}}"));
        final TextView vipEntered = (TextView) screen.findViewById(R.id.tv_vipuser_enter_info);
        // The VIP notice is checked by its ending only, so text before the name may vary.
        Screen.waitFor(() -> vipEntered.getText().toString().endsWith("Bob entered"));

        screen.findViewById(R.id.tv_push_stop).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the dialog ends the broadcast and finishes the screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(screen::isFinishing);
        // The summary screen must receive bid 9 in its intent.
        Intent summary = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushExit4AccountActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(9, summary.getIntExtra(PushExit4AccountActivity.INTENT_KEY_BID, 0));
        // After the end, the server's status for broadcast 9 must become 4.
        Screen.waitFor(() -> new VideoLiveBroadcastQueryDao("9").getObservable().toBlocking().single().getBroadcast_status() == 4);
    }

    @Test
    public void aCancelledPermissionRequestClosesTheScreen() throws Exception {
        // This broadcast has no begin_time; the test only needs the screen to open.
        put("/api/broadcasts/9", "{\"bid\":9,\"name\":\"show\",\"broadcast_status\":0,\"gid\":6}");
        // the system cancels the request: no permission and no result come back
        final Activity cancelled = open();
        Screen.waitFor(() -> shadowOf(cancelled).getLastRequestedPermission() != null);
        // Empty arrays with the request code are what arrive when the request is cancelled.
        cancelled.onRequestPermissionsResult(shadowOf(cancelled).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertTrue(cancelled.isFinishing());
        // A cancelled request gets the same toast as a refused camera.
        assertEquals("The camera permission is needed to broadcast", ShadowToast.getTextOfLatestToast());
    }
}
