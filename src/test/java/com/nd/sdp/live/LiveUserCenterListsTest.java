/*
 * Exercises the personal live centre's three lists (play history, followed anchors and fans)
 * against the loopback services, switching between registered users to show that each list belongs
 * to the signed-in user. Broadcasts are stored on the server. Seats are taken through the
 * live_detail page or the seat DAO, and follows go through the batch follow DAO. open walks from
 * the centre page to one entry's screen and waits for its list to fill. A second test checks that
 * the removed history row is the one whose long press raised the confirm dialog, even after
 * another row went first.
 */
package com.nd.sdp.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.list.dao.FollowsBatchOperationDao;
import com.nd.sdp.live.core.list.dao.req.FollowsBatchOperationReq;
import com.nd.sdp.live.core.play.dao.LiveSeatInDao;
import com.nd.sdp.live.impl.list.adapter.LiveHistroyAdapter;
import com.nd.sdp.live.impl.mmyzone.ui.LiveOtherUserHomeActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My live centre's lists: play history, followed anchors and fans, each user's own. */
@RunWith(RobolectricTestRunner.class)
public class LiveUserCenterListsTest extends LiveStandIn {

    /**
     * Page address of the personal centre; open starts every entry from it.
     */
    private static final String CENTRE = "cmp://com.nd.sdp.component.videolive/livePersonal";

    @Test
    public void eachUserSeesTheirHistoryFollowsAndFans() throws Exception {
        // zed owns all three broadcasts below, so zed is the anchor ann follows and the owner of
        // the fan list checked last.
        long zed = register("zed", "Zed");
        long ann = register("ann", "Ann");
        register("bob", "Bob");
        // Three live broadcasts of zed. ann watches only 7 and 8, so song (bid 9) must stay out of
        // her history.
        LiveHosts.put(mServer, "/api/broadcasts/7", "{\"bid\":7,\"name\":\"math\",\"broadcast_status\":1,\"owner_id\":\"" + zed + "\"}");
        LiveHosts.put(mServer, "/api/broadcasts/8", "{\"bid\":8,\"name\":\"art\",\"broadcast_status\":1,\"owner_id\":\"" + zed + "\"}");
        LiveHosts.put(mServer, "/api/broadcasts/9", "{\"bid\":9,\"name\":\"song\",\"broadcast_status\":1,\"owner_id\":\"" + zed + "\"}");
        // bob follows ann; ann watches two broadcasts and follows their anchor
        signIn("bob");
        follow(ann);
        // signIn(login) signs bob out first, so the two watches and the follow below are ann's.
        signIn("ann");
        watch(7);
        watch(8);
        follow(zed);

        String history = entry(R.id.rlPlyhisLiveUC);
        assertTrue(history.contains("math") && history.contains("art"));
        assertFalse(history.contains("song"));
        String followed = entry(R.id.rlMyConcernLiveUC);
        assertTrue(followed.contains("Zed"));
        assertFalse(followed.contains("Ann"));

        // Back as bob, who watched nothing and followed only ann: his history lacks math, and his
        // follows list holds Ann but not Zed.
        signIn("bob");
        assertFalse(entry(R.id.rlPlyhisLiveUC).contains("math"));
        String bobFollows = entry(R.id.rlMyConcernLiveUC);
        assertFalse(bobFollows.contains("Zed"));
        assertTrue(bobFollows.contains("Ann"));

        // zed's fans: ann, whose row opens her home with her one fan
        signIn("zed");
        // Zed's fans are ann, who followed zed, and not bob, who followed ann instead.
        Activity fans = open(R.id.rlMyFansLiveUC);
        assertTrue(Screen.text(fans).contains("Ann"));
        assertFalse(Screen.text(fans).contains("Bob"));
        RecyclerView rows = (RecyclerView) fans.findViewById(R.id.rvListLiveUCEntry);
        // Clicking the first row starts that fan's home, which follow then takes as the screen
        // started after fans.
        rows.getChildAt(0).performClick();
        Activity home = Screen.follow(fans, 100);
        assertEquals(LiveOtherUserHomeActivity.class, home.getClass());
        TextView count = (TextView) home.findViewById(R.id.tvFansNum);
        // Ann's home fills its fan count once its request returns; bob is her only follower, hence
        // "1".
        LiveHosts.awaitOnMain(() -> "1".contentEquals(count.getText()));
        System.out.println("my fans try: " + Screen.text(fans) + "\nfan's home: " + Screen.text(home));
        assertEquals("1", count.getText().toString());
        // The home was opened for ann's uid, passed as the string extra user_id.
        assertEquals(String.valueOf(ann), home.getIntent().getStringExtra("user_id"));
    }

    @Test
    public void theLongPressedHistoryRowIsForgottenThoughTheListShrank() throws Exception {
        // Registers ann and signs her in, so the seats below go into her history.
        signIn("ann", "Ann");
        LiveHosts.put(mServer, "/api/broadcasts/7", "{\"bid\":7,\"name\":\"math\",\"broadcast_status\":1}");
        LiveHosts.put(mServer, "/api/broadcasts/8", "{\"bid\":8,\"name\":\"art\",\"broadcast_status\":1}");
        // Each blocking seat call waits for the server's answer, so both broadcasts are in ann's
        // history before the list opens with two rows.
        new LiveSeatInDao().getObservable("7").toBlocking().single();
        new LiveSeatInDao().getObservable("8").toBlocking().single();
        Activity screen = open(R.id.rlPlyhisLiveUC);
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rvListLiveUCEntry);
        LiveHistroyAdapter adapter = (LiveHistroyAdapter) rows.getAdapter();
        assertEquals(2, adapter.getmVideoLiveBroadcasts().size());
        // bid of the row at position 0, handed to onItemLongClick below while the dialog for row 1
        // is still open.
        int first = adapter.getmVideoLiveBroadcasts().get(0).getBid();

        // the second row is long pressed; before the confirm, the first one goes
        rows.getChildAt(1).performLongClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The adapter is told about the first row between the long press and the confirm; after
        // the confirm the adapter's list must end empty.
        adapter.onItemLongClick(first);
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        LiveHosts.awaitOnMain(() -> adapter.getmVideoLiveBroadcasts().isEmpty());
        assertTrue(adapter.getmVideoLiveBroadcasts().isEmpty());
        // the server forgot the long-pressed broadcast, not the first
        assertEquals(1, mServer.store().list("/live/api/watch/history").size());
        // The one record left on the server has bid first, so the confirmed delete went to the
        // long-pressed broadcast.
        assertEquals(first, mServer.store().list("/live/api/watch/history").get(0).path("bid").asInt());
    }

    /**
     * Follows the given anchor as whoever is signed in through the batch follow DAO, blocking
     * until the call answers.
     */
    private static void follow(long anchor) {
        new FollowsBatchOperationDao(0).getObservable(new FollowsBatchOperationReq(Collections.singletonList(anchor))).toBlocking().single();
    }

    /** Watches the broadcast from the page live_detail: the start takes a seat, then opens the play screen. */
    private static void watch(int bid) throws Exception {
        // Spaces consecutive watches more than a second apart before opening the page.
        Thread.sleep(1100);
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.sdp.component.videolive/live_detail?bid=" + bid);
        // Returns once the page has started a next activity. Robolectric's getNextStartedActivity
        // also removes it from the started queue, so a later open sees only its own starts.
        Screen.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
    }

    /** The centre's entry, once its list has loaded. */
    private static Activity open(int entry) throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), CENTRE);
        // Takes the screen goPage started as the centre, with no earlier screen to follow from.
        Activity centre = Screen.follow(null, 200);
        centre.findViewById(entry).performClick();
        Activity screen = Screen.follow(centre, 100);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvListLiveUCEntry);
        // Waits until the adapter is set and at least one row is laid out, so an entry needs at
        // least one item to be read as loaded.
        LiveHosts.awaitOnMain(() -> list.getAdapter() != null && list.getChildCount() > 0);
        Screen.follow(screen, 200);
        return screen;
    }

    /**
     * Opens the entry, reads all its text and finishes the screen before returning the text.
     */
    private static String entry(int entry) throws Exception {
        Activity screen = open(entry);
        String text = Screen.text(screen);
        System.out.println("centre entry: " + text);
        screen.finish();
        return text;
    }
}
