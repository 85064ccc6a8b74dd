package com.nd.hy.android.lesson;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.hy.android.ComponentSettings;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.lesson.core.expand.CourseStudyExpander;
import com.nd.hy.android.lesson.core.player.CoursePlayerLauncher;
import com.nd.hy.android.lesson.core.utils.CourseUtil;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.android.lesson.evaluation.EvaluationDetailActivity;
import com.nd.hy.android.lesson.data.store.BatchResultVoBusinessCourseUserVoStore;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.CoursesServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business course page: a course's catalogue from the business course service, and its resources. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCourseTest {

    private static final String COURSES = CoursesServer.BUSINESS_COURSE_PATH + "/v1/business_courses";
    private RestServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ComponentSettings.startWith(BatchResultVoBusinessCourseUserVoStore.COMPONENT_ID,
                BatchResultVoBusinessCourseUserVoStore.KEY_BUSINESS_COURSE_HOST, mServer.url(CoursesServer.BUSINESS_COURSE_PATH));
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Loopback.stop(mServer);
    }

    private String course(String json, String catalog) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        String id = mServer.store().create(COURSES, (ObjectNode) mapper.readTree(json)).path("id").asText();
        mServer.store().put(COURSES + "/" + id, "catalog", (ObjectNode) mapper.readTree(catalog));
        return id;
    }

    private Activity open(String courseId) throws Exception {
        AppFactory.instance().goPage(mApp, CourseUtil.getCourseComponentUrl(courseId));
        final Activity page = Screen.follow(null, 500);
        assertTrue(page instanceof CourseStudyActivity);
        Screen.waitFor(() -> !Screen.text(page).trim().isEmpty());
        return page;
    }

    @Test
    public void theCoursePageShowsTheCatalogue() throws Exception {
        String id = course("{\"title\":\"Fire safety\",\"status_code\":10}",
                "{\"resource_list\":[{\"resource_id\":\"r0\",\"name\":\"Welcome\",\"resource_type\":0}],"
                        + "\"children\":[{\"id\":\"ch1\",\"title\":\"Basics\",\"resource_list\":[{\"resource_id\":\"r1\",\"name\":\"Extinguishers\",\"resource_type\":1}],"
                        + "\"children\":[{\"id\":\"s1\",\"title\":\"Drills\",\"resource_list\":[{\"resource_id\":\"r2\",\"name\":\"Drill quiz\",\"resource_type\":10}]},"
                        + "{\"id\":\"s2\",\"title\":\"Exits\"}]}]}");
        Activity page = open(id);
        String text = Screen.text(page);
        assertTrue(text, text.contains("Fire safety") && text.contains("Welcome") && text.contains("Basics")
                && text.contains("Extinguishers") && text.contains("1.1 Drills") && text.contains("1.2 Exits")
                && text.contains("Drill quiz"));

        // the mistake: a course the service does not know
        Activity missing = open("999");
        assertTrue(Screen.text(missing), Screen.text(missing).contains("The course could not be loaded"));
        assertFalse(Screen.text(missing).contains("Welcome"));
    }

    @Test
    public void startingResourcesOpensTheirPlayers() throws Exception {
        String id = course("{\"title\":\"First aid\",\"user_status\":2}",
                "{\"children\":[{\"id\":\"ch1\",\"title\":\"Wounds\",\"resource_list\":["
                        + "{\"resource_id\":\"r1\",\"name\":\"Bandages\",\"resource_type\":0,\"experience_config\":{\"enabled\":true}},"
                        + "{\"resource_id\":\"r2\",\"name\":\"Wound quiz\",\"resource_type\":10,\"status\":1},"
                        + "{\"resource_id\":\"r4\",\"name\":\"Final test\",\"resource_type\":10,\"locked\":true}]}]}");
        Activity page = open(id);
        String text = Screen.text(page);
        // the free trial label on the open video, the status of the quiz being studied
        assertTrue(text, text.contains("Bandages") && text.contains("Free trial") && text.contains("Studying"));

        // a video plays in the course player over the page, which the page's expander hears of
        row(page, "Bandages").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.text(page), Screen.text(page).contains("Playing LESSON_VIDEO: Bandages"));
        CourseStudyExpander expander = (CourseStudyExpander) MethodBridge.call(CourseStudyActivity.METHOD_GET_COURSE_STUDY_EXPANDER);
        assertEquals("r1", expander.getOpenedResources().get(0).getResourceId());
        CoursePlayerLauncher.sCoursePlayerSoftReference.get().finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CoursePlayerLauncher.sCoursePlayerSoftReference);
        assertFalse(Screen.text(page).contains("Playing"));

        // a quiz opens its evaluation page
        row(page, "Wound quiz").performClick();
        Activity quiz = Screen.follow(page, 500);
        assertTrue(quiz instanceof EvaluationDetailActivity);
        assertTrue(Screen.text(quiz), Screen.text(quiz).contains("Quiz r2"));

        // the mistake: a locked resource is not opened
        row(page, "Final test").performClick();
        assertEquals("Locked", ShadowToast.getTextOfLatestToast());
    }

    private static View row(Activity page, String title) {
        ViewGroup catalog = (ViewGroup) page.findViewById(R.id.ll_course_catalog);
        for (int i = 0; i < catalog.getChildCount(); i++) {
            TextView titleView = (TextView) catalog.getChildAt(i).findViewById(R.id.tv_res_title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return catalog.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
