/*
 * Checks the my-study component's pages against a loopback server that serves the my-study routes.
 * setUp seeds two collections and three required study units, then sets the component's host to
 * the server. show resolves a page name to its fragment class through AppFactory and hosts that
 * fragment in a bare FragmentActivity, the way the main tabs would. waitForText pumps the main
 * looper until the expected text appears, because the lists load asynchronously.
 */
package com.nd.hy.android.elearning.mystudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.ComponentSettings;
import com.nd.component.MainActivity;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.elearning.mystudy.view.mine.EleMineFragment;
import com.nd.hy.android.elearning.mystudy.view.mine.EleRequiredCourseFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import servers.CoursesServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My study: the collections and required courses of the user from the my-study service. */
@RunWith(RobolectricTestRunner.class)
public class MyStudyTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // Installs the my-study routes under the path that the host setting points to later.
        CoursesServer.installMyStudy(mServer, CoursesServer.MYSTUDY_PATH);
        String collections = CoursesServer.MYSTUDY_PATH + "/v1/collections";
        // This collection has a link to the main page; a tap on it is expected to start
        // MainActivity.
        mServer.store().create(collections, json("{\"content\":{\"title\":\"Java basics\","
                + "\"link\":\"cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab\"}}"));
        // the mistake: a collection with no page to open
        mServer.store().create(collections, json("{\"content\":{\"title\":\"Safety rules\"}}"));
        // Three required units with status 0, 1 and 2. The status 2 training is expected to be
        // absent from the required list.
        String units = CoursesServer.MYSTUDY_PATH + "/v1/user_study_units";
        mServer.store().create(units, json("{\"type\":\"required\",\"status\":0,\"resource_type\":\"business_course\","
                + "\"unit_info\":{\"unit_id\":\"c1\",\"title\":\"Fire drill course\"},\"progress\":20}"));
        mServer.store().create(units, json("{\"type\":\"required\",\"status\":1,\"resource_type\":\"train\","
                + "\"unit_info\":{\"unit_id\":\"t1\",\"title\":\"First aid training\"}}"));
        mServer.store().create(units, json("{\"type\":\"required\",\"status\":2,\"resource_type\":\"train\","
                + "\"unit_info\":{\"unit_id\":\"t2\",\"title\":\"Finished training\"}}"));
        // The host is set only after the store is filled, so the first load already sees every
        // seeded record.
        ComponentSettings.startWith(EleMyStudyServiceManager.COMPONENT_ID, EleMyStudyServiceManager.KEY_MYSTUDY_HOST,
                mServer.url(CoursesServer.MYSTUDY_PATH));
    }

    @After
    public void tearDown() {
        Loopback.stop(mServer);
    }

    private static ObjectNode json(String text) throws Exception {
        return (ObjectNode) MAPPER.readTree(text);
    }

    /** Shows the page of the my-study component in an activity, as the main tabs do. */
    private static FragmentActivity show(String page) throws Exception {
        // Looks up the page's registered class name; the fragment is then made by reflection, so
        // it needs a public no-argument constructor.
        String className = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://" + EleMyStudyServiceManager.COMPONENT_ID + "/" + page)).getClassName();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, (Fragment) Class.forName(className).newInstance()).commitNow();
        return activity;
    }

    /**
     * Polls for up to ten seconds, idling the main looper every 20 ms. The text is returned even
     * on timeout, so the caller's assertion message shows what did appear.
     */
    private static String waitForText(Activity activity, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!Screen.text(activity).contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return Screen.text(activity);
    }

    @Test
    public void mineShowsTheCollectionsAndOpensOne() throws Exception {
        FragmentActivity activity = show(EleMyStudyComponent.PAGE_MINE);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof EleMineFragment);
        String text = waitForText(activity, "Safety rules");
        assertTrue(text, text.contains("Java basics") && text.contains("Collections") && text.contains("Subscriptions"));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ele_mystudy_rv_tab_list);
        // Clears earlier starts so the null check below sees only the result of this tap.
        shadowOf(activity).clearNextStartedActivities();
        // Position 1 is the collection with no link, so tapping it must start nothing.
        list.getLayoutManager().findViewByPosition(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theLastRowLoadsTheNextPageOfCollections() throws Exception {
        // Ten more collections make twelve in all. The test expects row 10 to be the load-more
        // footer, and "Course 9" not shown until the next page loads.
        for (int i = 1; i <= 10; i++) {
            mServer.store().create(CoursesServer.MYSTUDY_PATH + "/v1/collections", json("{\"content\":{\"title\":\"Course " + i + "\"}}"));
        }
        FragmentActivity activity = show(EleMyStudyComponent.PAGE_MINE);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ele_mystudy_rv_tab_list);
        list.scrollToPosition(10);
        String text = waitForText(activity, "Tap to load more");
        assertTrue(text, text.contains("Tap to load more") && !text.contains("Course 9"));
        // Tapping the footer row asks for the next page; scrolling to row 11 then brings the newly
        // loaded rows into view.
        list.getLayoutManager().findViewByPosition(10).performClick();
        list.scrollToPosition(11);
        text = waitForText(activity, "Course 10");
        assertTrue(text, text.contains("Course 10"));
    }

    @Test
    public void requiredCoursesAreDrawnAsLearningCards() throws Exception {
        FragmentActivity activity = show(EleMyStudyComponent.PAGE_REQUIRED_COURSE);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof EleRequiredCourseFragment);
        String text = waitForText(activity, "First aid training");
        assertTrue(text, text.contains("Fire drill course"));
        // The required list leaves out the unit with status 2.
        assertFalse(text, text.contains("Finished training"));
    }
}
