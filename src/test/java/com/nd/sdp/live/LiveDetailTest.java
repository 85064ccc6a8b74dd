/*
 * Opens live broadcasts through the live_detail page and checks the play screen it starts. The
 * enterprise screen opens for the default product type, and the entertainment screen once an
 * organisation config with product type 2 has loaded. mServer and mLive come from the superclass
 * LiveStandIn. signIn binds the live host, grants permissions, signs into IM and UC, sets the
 * running task list and waits past the start debounce; signOut restores the product type and
 * unbinds the host. Tests seed JSON with LiveHosts.put, take the started screen with open(), wait
 * on the main thread with LiveHosts.awaitOnMain and end by destroying the controller.
 */
package com.nd.sdp.live;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.live.commonres.yule.EntertainmentInfoBar;
import com.nd.sdp.live.core.base.dao.ProductDao;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.impl.play.EnterpriseLivePlayActivity;
import com.nd.sdp.live.impl.play.EntertainmentLivePlayActivity;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.torsavio.chatroom.ChatMessagesTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import devices.LiveVideoPlayer;
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a broadcast: the page live_detail opens its play screen, which plays it and keeps its chat room. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailTest extends LiveStandIn {

    /**
     * Saved before each test, because openEntertainment sets the static PRODUCT_TYPE to 2 and
     * signOut must put back the earlier value.
     */
    private int mProductType;

    @Before
    public void signIn() throws Exception {
        // The live server's routes sit under LiveServer.BASE_PATH on mServer.
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, mServer.url(servers.LiveServer.BASE_PATH));
        // Camera, audio, storage and phone state are granted up front, so the play start is not
        // stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        IMLogin.signIn(mServer);
        // The login-success callback is what loads the organisation's config. openEntertainment
        // calls it again after seeding a new one.
        UcAdapterComponent.onLoginSuccess();
        // the app's own task is in front (the player asks when it stops)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The task's base activity is the enterprise play screen, so that screen is what the
        // player finds in front.
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), EnterpriseLivePlayActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        mProductType = GetOrgConfigDao.OrgConfig.PRODUCT_TYPE;
        // the play start refuses a second start within a second (its debounce)
        Thread.sleep(1100);
    }

    @After
    public void signOut() throws Exception {
        // Static state outlives the test, so the value saved in signIn is written back.
        GetOrgConfigDao.OrgConfig.PRODUCT_TYPE = mProductType;
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, null);
        IMLogin.signOut(mServer);
    }

    @Test
    public void liveDetailPlaysTheBroadcastAndSendsToItsChatRoom() throws Exception {
        // Broadcast 7's gid 6 is the group whose conversation gets the chat line. Its play URL is
        // what the player must report.
        LiveHosts.put(mServer, "/api/broadcasts/7", "{\"bid\":7,\"name\":\"math\",\"broadcast_status\":1,"
                + "\"play_url\":\"rtmp://play/7\",\"gid\":6,\"owner_id\":\"5\"}");

        // Navigation only records the start; open() builds the screen that was asked for.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://com.nd.sdp.component.videolive/live_detail?bid=7");
        // the start asks RBAC and takes a seat first
        ActivityController<? extends Activity> controller = open();
        final Activity screen = controller.get();
        assertEquals(EnterpriseLivePlayActivity.class, screen.getClass());
        final TextView title = (TextView) screen.findViewById(R.id.tv_live_title);
        // Waits until both the title is bound and a player is attached, since each arrives on its
        // own.
        LiveHosts.awaitOnMain(() -> "math".contentEquals(title.getText()) && player(screen) != null);
        System.out.println("live_detail try: title " + title.getText() + ", playing " + player(screen).getUrl());
        assertEquals("math", title.getText().toString());
        assertEquals("rtmp://play/7", player(screen).getUrl());
        assertTrue(player(screen).isPlaying());

        // an empty line is refused; a line goes to the broadcast's chat room
        EditText input = (EditText) screen.findViewById(R.id.et_chat_input);
        // Sending with an empty input must show the empty-message toast.
        screen.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
        input.setText("hello all");
        screen.findViewById(R.id.btn_chat_send).performClick();
        // The sent line must reach the group conversation for gid "6" and be the last row of the
        // chat list.
        IConversation room = _IMManager.instance.getConversation("6", EntityGroupType.GROUP);
        assertEquals("hello all", ((ITextMessage) room.getLatestMessage()).getText());
        ListView lines = (ListView) screen.findViewById(R.id.lv_chat_messages);
        assertEquals("hello all", lines.getAdapter().getItem(lines.getAdapter().getCount() - 1).toString());
        System.out.println("live_detail try: empty line -> Please enter a message; sent -> " + lines.getAdapter().getItem(0));
        controller.pause().stop().destroy();
    }

    /** The play screen the start opened (after RBAC and a seat), to be destroyed at the end: it polls while it lives. */
    private static ActivityController<? extends Activity> open() throws Exception {
        // Polls with peek, which leaves the recorded intent in place. getNextStartedActivity then
        // takes it, so it is not seen again. The screen is built from the class named in the
        // intent, with that intent.
        Screen.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
    }

    /** The gifts of the gift sheet, once it is shown. */
    private static ViewGroup goods(Activity screen) {
        // Returns null until the gift sheet fragment exists and has a view, so callers can poll on
        // it.
        Fragment sheet = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("GiftDialogFragment");
        return sheet == null || sheet.getView() == null ? null : (ViewGroup) sheet.getView().findViewById(R.id.ll_gift_goods);
    }

    private static LiveVideoPlayer player(Activity screen) {
        // The player is the first child of fl_container. It returns null when the container is
        // absent or still empty.
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.fl_container);
        return container != null && container.getChildCount() > 0 ? (LiveVideoPlayer) container.getChildAt(0) : null;
    }

    /** The entertainment play screen (product type 2) of broadcast 8, opened by the page live_detail. */
    private ActivityController<? extends Activity> openEntertainment() throws Exception {
        // Broadcast 8 uses gid 9 for its chat room and owner 5, who is the anchor the follow test
        // expects.
        LiveHosts.put(mServer, "/api/broadcasts/8", "{\"bid\":8,\"name\":\"show\",\"broadcast_status\":1,"
                + "\"play_url\":\"rtmp://play/8\",\"gid\":9,\"owner_id\":\"5\"}");
        // the organisation's config: the entertainment product, loaded at the next sign-in
        LiveHosts.put(mServer, "/api/configs/0", "{\"product_type\":2,\"chatroom\":{\"view_history_message\":1}}");
        UcAdapterComponent.onLoginSuccess();
        // live_detail is opened only after the new product type has loaded; opened earlier, it
        // would pick the enterprise screen.
        LiveHosts.awaitOnMain(() -> GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 2);
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://com.nd.sdp.component.videolive/live_detail?bid=8");
        ActivityController<? extends Activity> controller = open();
        final Activity screen = controller.get();
        assertEquals(EntertainmentLivePlayActivity.class, screen.getClass());
        LiveHosts.awaitOnMain(() -> player(screen) != null);
        return controller;
    }

    @Test
    public void aPaidGiftIsRefusedWhileUnpaid() throws Exception {
        // Goods 11, named rose, has one sku with one price entry; it is the gift the sheet shows
        // first.
        LiveHosts.put(mServer, "/api/goods/11", "{\"name\":\"rose\",\"sku\":[{\"sign\":\"s1\",\"price\":[{\"goods_id\":\"11\","
                + "\"sku_id\":1,\"new_price\":2}]}]}");
        ActivityController<? extends Activity> controller = openEntertainment();
        final Activity screen = controller.get();
        // The gift bar opens the sheet, and its goods row fills after loading, hence the wait on
        // its children.
        screen.findViewById(R.id.btn_bar_gift).performClick();
        LiveHosts.awaitOnMain(() -> goods(screen) != null && goods(screen).getChildCount() > 0);
        goods(screen).getChildAt(0).performClick();
        View sheet = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("GiftDialogFragment").getView();
        ((EditText) sheet.findViewById(R.id.et_live_gift_num)).setText("3");
        sheet.findViewById(R.id.bt_live_gift_num_sure).performClick();
        LiveHosts.awaitOnMain(() -> "The gift could not be paid".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("live_detail gift try: rose x3 unpaid -> " + ShadowToast.getTextOfLatestToast());
        assertEquals("The gift could not be paid", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void aVipDanmakuFromThePlayScreenIsSentOnlyWhilePaid() throws Exception {
        ActivityController<? extends Activity> controller = openEntertainment();
        Activity screen = controller.get();
        // the VIP switch on: an empty line is still refused, a line goes to the paid danmaku
        screen.findViewById(R.id.iv_chat_vip_barrage).performClick();
        EditText input = (EditText) screen.findViewById(R.id.et_chat_input);
        screen.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
        mLive.setPaid(true);
        input.setText("hi");
        screen.findViewById(R.id.btn_chat_send).performClick();
        // Paid lines are stored under broadcast 8's barrages collection; exactly one entry is
        // expected there.
        LiveHosts.awaitOnMain(() -> mServer.store().list("/live/api/broadcasts/8/barrages").size() == 1);
        assertEquals("hi", mServer.store().list("/live/api/broadcasts/8/barrages").get(0).get("msg").asText());

        // unpaid, the sender has no VIP role: refused, and the switch goes off
        mLive.setPaid(false);
        input.setText("again");
        screen.findViewById(R.id.btn_chat_send).performClick();
        LiveHosts.awaitOnMain(() -> "VIP danmaku is not open to you".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("live_detail VIP danmaku try: paid \"hi\" -> barrages "
                + mServer.store().list("/live/api/broadcasts/8/barrages").size() + "; unpaid \"again\" -> "
                + ShadowToast.getTextOfLatestToast());
        // The refused line added nothing, so the count is still 1.
        assertEquals(1, mServer.store().list("/live/api/broadcasts/8/barrages").size());
        // the switch stays off: a line goes to the chat room
        screen.findViewById(R.id.iv_chat_vip_barrage).performClick();
        input.setText("to the room");
        screen.findViewById(R.id.btn_chat_send).performClick();
        // Conversation "9" is broadcast 8's chat room, so the line went there and not to the
        // barrages, whose count is still 1.
        IConversation room = _IMManager.instance.getConversation("9", EntityGroupType.GROUP);
        assertEquals("to the room", ((ITextMessage) room.getLatestMessage()).getText());
        assertEquals(1, mServer.store().list("/live/api/broadcasts/8/barrages").size());
        controller.pause().stop().destroy();
    }

    @Test
    public void aViewerEntersAndSendsAGiftOnThePlayScreen() throws Exception {
        // Creates user ann with nickname Ann on the UC server and keeps the returned id. The
        // screen must show the nickname for that id.
        long ann = LiveHosts.post(mServer, UcSignIn.BASE_PATH + "/users", "{\"login_name\":\"ann\",\"password\":\"pw\",\"nick_name\":\"Ann\"}");
        ActivityController<? extends Activity> controller = openEntertainment();
        final Activity screen = controller.get();
        // the chat room's commands, as the room's chat hands them on
        EntertainmentLivePlayActivity play = (EntertainmentLivePlayActivity) screen;
        // Feeds the chat room's custom commands straight into the screen: an entry with vip_level
        // 0, then a reward of 3 roses.
        play.onMessageReceived(new ChatMessagesTest.CustomMessage("{\"cmd\":\"LIVE_USER_ENTER\",\"message\":{\"user_id\":\""
                + ann + "\",\"level\":1,\"vip_level\":0}}"));
        play.onMessageReceived(new ChatMessagesTest.CustomMessage("{\"cmd\":\"ENTERTAINMENT_REWARD\",\"message\":{\"sender\":\""
                + ann + "\",\"quantity\":3,\"item\":{\"item_name\":\"rose\",\"new_price\":2}}}"));
        final TextView entered = (TextView) screen.findViewById(R.id.tv_user_enter_info);
        LiveHosts.awaitOnMain(() -> Screen.text(screen).contains("Ann sent rose x3"));
        // Polls on the prefix and then asserts the full text, so the entry line reads exactly "Ann
        // entered".
        LiveHosts.awaitOnMain(() -> entered.getText().toString().startsWith("Ann "));
        System.out.println("live_detail enter and reward try: " + entered.getText() + "; " + Screen.text(screen));
        assertEquals("Ann entered", entered.getText().toString());
        assertTrue(Screen.text(screen).contains("Ann sent rose x3"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aVipViewerEntersWithTheVipNotice() throws Exception {
        long ann = LiveHosts.post(mServer, UcSignIn.BASE_PATH + "/users", "{\"login_name\":\"ann\",\"password\":\"pw\",\"nick_name\":\"Ann\"}");
        ActivityController<? extends Activity> controller = openEntertainment();
        final Activity screen = controller.get();
        ((EntertainmentLivePlayActivity) screen).onMessageReceived(new ChatMessagesTest.CustomMessage(
                "{\"cmd\":\"LIVE_USER_ENTER\",\"message\":{\"user_id\":\"" + ann + "\",\"level\":1,\"vip_level\":2}}"));
        final TextView entered = (TextView) screen.findViewById(R.id.tv_vipuser_enter_info);
        LiveHosts.awaitOnMain(() -> entered.getText().toString().endsWith("Ann entered"));
        assertTrue(entered.getText().toString().endsWith("Ann entered"));
        controller.pause().stop().destroy();
    }

    @Test
    public void theAnchorIsFollowedFromThePlayScreen() throws Exception {
        ActivityController<? extends Activity> controller = openEntertainment();
        final Activity screen = controller.get();
        final TextView follow = (TextView) screen.findViewById(R.id.tv_info_bar_follow);
        // the bar answers a tap only once the anchor's follow status has loaded and set its callback
        final java.lang.reflect.Field callback = EntertainmentInfoBar.class.getDeclaredField("callback");
        callback.setAccessible(true);
        View bar = follow;
        // Climbs from the follow text view to the nearest EntertainmentInfoBar ancestor. It would
        // throw if no such ancestor existed, because getParent then returns a non-View.
        while (!(bar instanceof EntertainmentInfoBar)) {
            bar = (View) bar.getParent();
        }
        final View infoBar = bar;
        Screen.waitFor(() -> callback.get(infoBar) != null);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        LiveHosts.awaitOnMain(() -> "Following".contentEquals(follow.getText()));
        System.out.println("live_detail follow try: " + follow.getText() + ", follows "
                + mServer.store().list("/live/api/follows"));
        assertEquals("Following", follow.getText().toString());
        // Follow records are keyed "<current user id>_5", where 5 is broadcast 8's owner_id, and
        // each record's anchor_id must be 5.
        String followed = UCManager.getInstance().getCurrentUserId() + "_5";
        assertEquals(5, mServer.store().get("/live/api/follows", followed).get("anchor_id").asLong());
        // unfollowing asks first
        follow.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        LiveHosts.awaitOnMain(() -> "Follow".contentEquals(follow.getText()));
        assertEquals("Follow", follow.getText().toString());
        // Confirming the dialog removes the record from the server, and the label goes back to
        // "Follow".
        assertNull(mServer.store().get("/live/api/follows", followed));
        controller.pause().stop().destroy();
    }

    @Test
    public void theScreenLockedBeforeTheProductsLoadAndUnlockedKeepsPlaying() throws Exception {
        LiveHosts.put(mServer, "/api/broadcasts/7", "{\"bid\":7,\"name\":\"math\",\"broadcast_status\":1,"
                + "\"play_url\":\"rtmp://play/7\",\"gid\":6,\"owner_id\":\"5\"}");
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://com.nd.sdp.component.videolive/live_detail?bid=7");
        ActivityController<? extends Activity> controller = open();
        final Activity screen = controller.get();
        LiveHosts.awaitOnMain(() -> player(screen) != null && player(screen).isPlaying());
        // the product list (the watch types) has not come yet when the screen is locked
        ProductDao.ProductConfig.sProducts = null;
        // The shadow power manager reports the screen off across pause and stop, and on again
        // before restart and resume.
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).turnScreenOn(false);
        controller.pause().stop();
        shadowOf(power).turnScreenOn(true);
        controller.restart().resume();
        // After the restart, the same player must still be playing even though no product list was
        // loaded.
        assertTrue(player(screen).isPlaying());
        controller.pause().stop().destroy();
    }
}
