/*
 * Exercises the clock-in fragment against a loopback weibo service. setUp installs the service,
 * binds the list task's host to it and routes the empty and failure events to ListEvents. clockIn
 * seeds records straight into the server's store. The fragment comes synchronously from the weibo
 * component's event and is attached to a bare FragmentActivity, and rows reads what its adapter
 * shows. One test walks one fragment through several refreshes with new parameters, so each step's
 * assertions depend on the data left by the step before. pullUp fakes the touch gesture that asks
 * for the next page.
 */
package com.nd.android.weiboui;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.fragment.ClockInFragment;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.TestComponents;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import servers.RestServer;
import servers.WeiboServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The clock-in list, answered by the weibo component's event "weibo_get_clock_in_fragment": the
 * clock-ins of a scope and time range, newest first; a new clock-in shows on refresh; pages of 20
 * load while the service has more; an empty list and a failed one are reported as the list's events.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInListTest {

    /**
     * Base time for seeding; records sit at offsets from it, and the first query covers T0 to T0 +
     * 10_000.
     */
    private static final long T0 = 1_700_000_000_000L;
    /**
     * Store path of clock-in records; clockIn writes here directly rather than through the app.
     */
    private static final String CLOCK_INS = "/weibo/v0.1/clockin/microblogs";

    /** Stands where the clock-in page listens for the list's events. */
    public static class ListEvents extends ComponentBase {
        /**
         * One string per event heard, made of the handler name plus its params; the list is static
         * so the test can read what the framework-made component heard.
         */
        static final List<String> sHeard = new ArrayList<>();

        @Override
        protected MapScriptable receiveEvent(SmcContext context, String handlerName, MapScriptable param) {
            // The TreeMap copy sorts the keys, which is why the expected strings list scope_id
            // before scope_type whatever the param map's own order.
            sHeard.add(handlerName + " " + new java.util.TreeMap<String, Object>((Map<String, Object>) param));
            return null;
        }
    }

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        WeiboServer.install(mServer, "/weibo");
        // Points MicroblogListTask's host at the loopback weibo path; the failure step later
        // rebinds it to an unreachable address.
        GlobalHttpConfig.bindArgument(MicroblogListTask.HOST_KEY, mServer.url("/weibo"));
        TestComponents.initWith("test", "clockin", ListEvents.class);
        // Routes both list events to component test.clockin, each handled under its own event
        // name.
        for (String event : Arrays.asList("event_get_list_data_empty", "event_get_list_data_failure")) {
            AppFactory.instance().registerEvent(RuntimeEnvironment.getApplication(), event, "test.clockin", event, true);
        }
        ListEvents.sHeard.clear();
    }

    @After
    public void tearDown() {
        // Unbinds the host, which the test leaves pointing at the unreachable address.
        GlobalHttpConfig.bindArgument(MicroblogListTask.HOST_KEY, null);
        Loopback.stop(mServer);
    }

    /**
     * Every record has scope type class; scope_id and created_at decide which queries return it
     * and in what order.
     */
    private void clockIn(long uid, String content, String scopeId, long time) {
        mServer.store().create(CLOCK_INS, JsonNodeFactory.instance.objectNode().put("uid", uid)
                .put("content", content).put("scope_type", "class").put("scope_id", scopeId).put("created_at", time));
    }

    /**
     * Collects each non-null adapter item's content in adapter order, so assertions see the rows
     * as listed.
     */
    private static List<String> rows(ClockInFragment fragment) {
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.weibo_list_view)).getRefreshableView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) {
                rows.add(((com.nd.android.weiboui.bean.MicroblogInfoExt) item).getContent());
            }
        }
        return rows;
    }

    @Test
    public void listsTheClockInsOfAScopeAndReportsAnEmptyOrFailedList() throws Exception {
        // Class 3 has Amy at +1000 and Ben at +2000 inside the range. Ben's class 4 record and
        // Chris's record at T0 - 1000 must be left out, which gives two rows with Ben first as the
        // newer.
        clockIn(7, "Amy ran 5 km", "3", T0 + 1000);
        clockIn(8, "Ben read a chapter", "3", T0 + 2000);
        clockIn(8, "Ben in class 4", "4", T0 + 2500);
        clockIn(9, "Chris, before the week", "3", T0 - 1000);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("scope_type", "class");
        param.put("scope_id", "3");
        param.put("start_time", T0);
        param.put("end_time", T0 + 10_000);
        // The synchronous trigger returns the components' answers; the first one carries the
        // fragment under the key fragment.
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(host, "weibo_get_clock_in_fragment", param);
        final ClockInFragment fragment = (ClockInFragment) answers[0].get("fragment");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Idling the main looper runs the commit, so the fragment has its view before rows reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Screen.waitFor(() -> rows(fragment).size() == 2);
        assertEquals(Arrays.asList("Ben read a chapter", "Amy ran 5 km"), rows(fragment));
        PullToRefreshListView list = (PullToRefreshListView) fragment.getView().findViewById(R.id.weibo_list_view);
        // Only pull-down is offered while the service has no further page.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        // The start of the range reaches the service as the start_time query parameter.
        assertEquals(String.valueOf(T0), mServer.lastRequest().query("start_time"));

        // Chris clocks in; the list shows it on refresh.
        clockIn(9, "Chris swam", "3", T0 + 3000);
        // Same scope and range; Chris swam at T0 + 3000 is now the newest record, so it heads the
        // list.
        fragment.refreshWithParams(null, "class", "3", T0, T0 + 10_000);
        Screen.waitFor(() -> rows(fragment).size() == 3);
        assertEquals("Chris swam", rows(fragment).get(0));

        // 25 clock-ins in class 5: a page of 20, then the pull up brings the last 5 and the end.
        for (int i = 0; i < 25; i++) {
            // created_at of T0 + 100 + i makes Day 24 the newest record and Day 0 the oldest.
            clockIn(10 + i, "Day " + i, "5", T0 + 100 + i);
        }
        // Null times leave the range open, so all 25 records of class 5 qualify.
        fragment.refreshWithParams(null, "class", "5", null, null);
        Screen.waitFor(() -> rows(fragment).size() == 20);
        // After a full page of 20 rows, pull-up is enabled to fetch more.
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
        pullUp(list);
        Screen.waitFor(() -> rows(fragment).size() == 25);
        // Day 0, the oldest record, ends the list once the remaining 5 arrive, and the mode falls
        // back to pull-down only.
        assertEquals("Day 0", rows(fragment).get(24));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());

        // A scope with no clock-in: the list is empty and says so.
        fragment.refreshWithParams(null, "class", "9", null, null);
        Screen.waitFor(() -> rows(fragment).isEmpty());
        TextView empty = (TextView) fragment.getView().findViewById(R.id.weibo_list_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No microblogs yet", empty.getText().toString());
        // The empty event carries the scope and a triggerAfterDelete flag, and it is the only
        // event heard so far.
        assertEquals(Arrays.asList("event_get_list_data_empty {scope_id=9, scope_type=class, triggerAfterDelete=false}"),
                ListEvents.sHeard);

        // The service cannot be reached: the list reports the failure.
        GlobalHttpConfig.bindArgument(MicroblogListTask.HOST_KEY, "http://127.0.0.1:1");
        fragment.refreshWithParams(null, "class", "3", null, null);
        // Waits for the second event, the failure, whose params carry no triggerAfterDelete.
        Screen.waitFor(() -> ListEvents.sHeard.size() == 2);
        assertEquals("event_get_list_data_failure {scope_id=3, scope_type=class}", ListEvents.sHeard.get(1));
        // The empty view now shows the failure text instead of the empty text.
        assertEquals("The list could not be loaded. Pull down to try again", empty.getText().toString());
    }

    /** Scrolls to the end of the list and pulls it up. */
    private static void pullUp(PullToRefreshListView list) {
        // Selects the last row so the list sits at its end, then idles so the selection is applied
        // before the gesture.
        ListView rows = list.getRefreshableView();
        rows.setSelection(rows.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        float x = 10;
        // Down at y 300, moves to 250 and then 50, and up at 50: an upward drag of 250 over event
        // times 0 to 30, which the test expects to load the next page.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, 250, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, 50, 0));
    }
}
