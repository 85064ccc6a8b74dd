/*
 * Drives the activities list page through component navigation against a local REST server that
 * ActivityServer fills under "/activity", and checks what the page shows. setUp starts the server
 * and binds ActivityDao's host key to its URL, and tearDown unbinds it and stops the server. Pages
 * opened in a test therefore read from that test's server unless the test rebinds the key. Tests
 * seed rows through the server's store with activity(), open the page with open(), reach rows
 * through row() and answer the delete dialog with confirm(). The last test opens the detail page
 * directly by URL and taps its favourite button.
 */
package com.nd.sdf.activityui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdf.activityui.activity.ActDetailActivity;
import com.nd.sdf.activityui.activity.MainListActivity;
import com.nd.sdf.activityui.fragment.ActListFragment;
import com.nd.sdp.entiprise.activity.sdk.activity.dao.ActivityDao;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import servers.ActivityServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activities page opened through its component: the list of activities, one opened from
 * it, one deleted in the edit state (and one already gone), and the tips when there are none or
 * the service cannot be reached;
 * an activity's favourite, which no collection component in this app takes.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {

    /**
     * Jackson mapper used only by activity() to build the JSON object each stored activity is made
     * from.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Prefix that ActivityServer serves its routes under. ActivityServer.activities(BASE) turns it
     * into the collection path that tests use to read or edit the store behind the page's back.
     */
    private static final String BASE = "/activity";
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        // A server is started for each test. The exact request count asserted in
        // noActivitiesShowsTheTips relies on it holding only the current test's requests.
        mServer = Loopback.start();
        ActivityServer.install(mServer, BASE);
        // Binding comes after install, so the page's DAO resolves its host to routes that already
        // exist. GlobalHttpConfig is process-wide, which is why tearDown binds the key back to
        // null.
        GlobalHttpConfig.bindArgument(ActivityDao.HOST_KEY, mServer.url(BASE));
    }

    @After
    public void tearDown() {
        // Unbound before the server stops, so nothing bound here points at a stopped server once
        // the next test starts.
        GlobalHttpConfig.bindArgument(ActivityDao.HOST_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void listsOpensAndDeletesActivities() throws Exception {
        // activity() returns the id the store assigned. City run is stored first and Chess club
        // second; the assertions below depend on that order.
        String run = activity("City run", "2026-05-01", "Park");
        String chess = activity("Chess club", "2026-05-03", "Library");

        FragmentActivity page = open();
        // The list loads asynchronously, so the test polls for one title before asserting the
        // rest. "2026-05-03 Library" checks that a row joins begin time and address with a single
        // space.
        Screen.waitFor(() -> Screen.text(page).contains("Chess club"));
        assertTrue(Screen.text(page).contains("City run"));
        assertTrue(Screen.text(page).contains("2026-05-03 Library"));
        assertTrue(Screen.text(page).contains("No more activities"));
        assertTrue(Screen.text(page).contains("Your area is not known"));
        // The component's max activity id must be the id of Chess club, the second activity
        // stored.
        assertEquals(chess, ActiveComponent.getMaxActivityId());

        // Row 0 holds City run: the detail page opened from it must name run's id.
        row(page, 0).performClick();
        Activity detail = Screen.follow(page, 300);
        assertTrue(detail instanceof ActDetailActivity);
        assertTrue(Screen.text(detail).contains("Activity " + run));

        // Edit state is switched on the fragment itself. The follow that comes next gives the list
        // time to rebind, so row 1's second child is the edit-state control whose click raises the
        // "Delete this activity?" dialog.
        ActListFragment list = fragment(page);
        list.setIsEditStatus(true);
        Screen.follow(page, 100);
        ((ViewGroup) row(page, 1)).getChildAt(1).performClick();
        confirm();
        Screen.waitFor(() -> "The activity is deleted".equals(ShadowToast.getTextOfLatestToast()));
        // The server's store no longer lists Chess club, so the delete reached the server and not
        // only the adapter.
        assertFalse(mServer.store().list(ActivityServer.activities(BASE)).toString().contains("Chess club"));
        // Called only for its measure and layout, so the removed row has left the view tree before
        // the page text is read again.
        row(page, 0);
        assertFalse(Screen.text(page).contains("Chess club"));

        // City run is removed from the store while its row stays on screen. Deleting it from the
        // page then fails, and the server's "No item at <collection>/<id>" message comes back as
        // the toast.
        mServer.store().remove(ActivityServer.activities(BASE), run);
        ((ViewGroup) row(page, 0)).getChildAt(1).performClick();
        confirm();
        Screen.waitFor(() -> ("No item at " + ActivityServer.activities(BASE) + "/" + run).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noActivitiesShowsTheTips() throws Exception {
        FragmentActivity page = open();
        // Nothing is stored in this test, so the page ends on its empty tip.
        Screen.waitFor(() -> Screen.text(page).contains("There are no activities yet"));
        // The first page was empty, so the recommended activities were asked next.
        assertEquals(2, mServer.requests().stream().filter(r -> r.path().endsWith("/activities")).count());
        // A pull to refresh asks again with the page's own filter, not the recommended one.
        SwipeRefreshLayout pull = page.findViewById(R.id.refresh);
        // Each pair is an action and a y position at x 10: press at 0, drag to 300, release at
        // 300. This downward pull of 300 pixels must be enough to start a refresh, or the wait
        // below never ends.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            pull.onTouchEvent(MotionEvent.obtain(0, 0, step[0], 10, step[1], 0));
        }
        // Polls until a third "/activities" request arrives. Index 0 is the page's first load, 1
        // the recommended query and 2 the refresh, so the assertion compares the first and the
        // refresh filters.
        Screen.waitFor(() -> mServer.requests().stream().filter(r -> r.path().endsWith("/activities")).count() > 2);
        List<RestServer.Request> asked = mServer.requests().stream()
                .filter(r -> r.path().endsWith("/activities")).collect(Collectors.toList());
        assertEquals(asked.get(0).query("$filter"), asked.get(2).query("$filter"));

        // With the service out of reach, the page says so.
        GlobalHttpConfig.bindArgument(ActivityDao.HOST_KEY, "http://127.0.0.1:9");
        // The host key now points at a local port where no service answers. tearDown binds the key
        // back to null, so this does not outlast the test.
        FragmentActivity offline = open();
        Screen.waitFor(() -> Screen.text(offline).contains("Failed to connect to /127.0.0.1:9"));
        // The tips view's second child is its icon. Its drawable must have been made from the
        // no-network resource.
        android.widget.ImageView icon = (android.widget.ImageView) ((ViewGroup) offline.findViewById(R.id.tips_view)).getChildAt(1);
        assertEquals(R.drawable.general_not_icon_network, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFavouriteNeedsTheCollectionComponent() throws Exception {
        // The detail page is opened straight from its component URL with actId 7, without going
        // through the list.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.activity/actDetail?actId=7");
        Activity detail = Screen.follow(null, 300);
        assertTrue(String.valueOf(detail), detail instanceof ActDetailActivity);
        android.widget.Button favourite = (android.widget.Button) detail.findViewById(R.id.act_detail_favorite);
        assertTrue(Screen.text(detail).contains("Activity 7"));
        assertEquals("Add to favourites", favourite.getText().toString());

        // No collection component is in this app, so nothing takes the favourite.
        favourite.performClick();
        // The main looper is idled on every poll, so work posted to it after the click runs before
        // the latest toast is read.
        Screen.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return "The favourite could not be saved".equals(ShadowToast.getTextOfLatestToast());
        });
        // The label is unchanged, so the refused favourite did not flip the button's state.
        assertEquals("Add to favourites", favourite.getText().toString());
    }

    /**
     * Creates a JSON object with name, begin_time and address in the activities collection.
     * Returns the "id" field of the created item as text; asText gives an empty string if the
     * field is absent.
     */
    private String activity(String name, String begin, String address) {
        return mServer.store().create(ActivityServer.activities(BASE), MAPPER.createObjectNode()
                .put("name", name).put("begin_time", begin).put("address", address)).path("id").asText();
    }

    /**
     * Opens the list through the "actList" component URL and takes the screen that navigation
     * started. It fails with that screen's description if it is not MainListActivity.
     */
    private static FragmentActivity open() throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.activity/actList");
        Activity page = Screen.follow(null, 300);
        assertTrue(String.valueOf(page), page instanceof MainListActivity);
        return (FragmentActivity) page;
    }

    /**
     * The list fragment is the one held in the act_main_list_container slot, so a cast failure
     * here means something else was placed there.
     */
    private static ActListFragment fragment(FragmentActivity page) {
        return (ActListFragment) page.getSupportFragmentManager().findFragmentById(R.id.act_main_list_container);
    }

    /**
     * Measures and lays the RecyclerView out at 1000 by 5000 before asking for a row, because its
     * children exist only after layout. findViewByPosition returns null for a position that has no
     * laid-out view.
     */
    private static android.view.View row(FragmentActivity page, int position) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.pr);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Follows first so the dialog is shown, then fails with the whole screen text if the delete
     * question is missing. After pressing the positive button it idles the main looper, so the
     * click's work runs before the caller continues.
     */
    private static void confirm() throws Exception {
        Screen.follow(null, 100);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(Screen.text(null), Screen.text(null).contains("Delete this activity?"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
