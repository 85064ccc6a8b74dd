/*
 * Tests CourseEnrollUtil's enrolment against a loopback business course service, with user ann
 * registered and logged in. getUnLearnTip is called with status 10 and auto enrolment on. The test
 * then polls the store for the enrolment record and counts EVENT_REFRESH_ENROLL events received
 * through a registered receiver. Because the refresh count accumulates across steps, the order of
 * steps within the test matters.
 */
package com.nd.hy.android.lesson.core.utils;

import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.ComponentSettings;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.lesson.data.store.BatchResultVoBusinessCourseUserVoStore;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import servers.CoursesServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Enrolment in a business course: a free course enrols, a paid one waits for a payment that never comes. */
@RunWith(RobolectricTestRunner.class)
public class CourseEnrollTest {

    private static final String COURSES = CoursesServer.BUSINESS_COURSE_PATH + "/v1/business_courses";
    private RestServer mServer;
    private String mUid;
    /**
     * The receiver increments the count while the polling loop reads it. AtomicInteger keeps the
     * value current whichever thread delivers the event.
     */
    private final AtomicInteger mRefreshes = new AtomicInteger();
    private final EventReceiver mReceiver = new EventReceiver() {
        @Override
        public void onEvent(String eventName, Object data) {
            mRefreshes.incrementAndGet();
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        CoursesServer.installBusinessCourse(mServer, CoursesServer.BUSINESS_COURSE_PATH);
        // Creates the user directly with the sign-in service, without authorization. The uid is
        // kept as a string because the store keys enrolments by it.
        ClientResource cr = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("login_name", "ann").put("password", "pw").toString());
        mUid = String.valueOf(new JSONObject(cr.post()).getLong("id"));
        UCManager.getInstance().login("ann", "pw");
        ComponentSettings.startWith(BatchResultVoBusinessCourseUserVoStore.COMPONENT_ID,
                BatchResultVoBusinessCourseUserVoStore.KEY_BUSINESS_COURSE_HOST, mServer.url(CoursesServer.BUSINESS_COURSE_PATH));
        // The receiver listens only for the enrolment refresh event.
        EventBus.registerReceiver(mReceiver, MethodBridgeUtil.EVENT_REFRESH_ENROLL);
    }

    @After
    public void tearDown() {
        // The bus outlives the test, so the receiver is removed before logging out and stopping
        // the server.
        EventBus.unregisterReceiver(mReceiver);
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    /**
     * Creates only a course record with no catalogue, since enrolment needs no more; returns the
     * id the store assigned.
     */
    private String course(String json) throws Exception {
        return mServer.store().create(COURSES, (ObjectNode) new ObjectMapper().readTree(json)).path("id").asText();
    }

    /**
     * Polls every 20 ms until the enrolment record appears or time runs out, and returns -1 when
     * none appears. For "999" with 1000 ms, that is about 50 polls and then -1.
     */
    private int enrolmentStatus(String courseId, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        ObjectNode enrolment;
        while ((enrolment = mServer.store().get(COURSES + "/" + courseId + "/users", mUid)) == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return enrolment == null ? -1 : enrolment.path("status").asInt();
    }

    /**
     * Each turn idles the main looper so events posted to it get delivered. After 5 s it gives up
     * and leaves the count to the assertion.
     */
    private void waitForRefreshes(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (mRefreshes.get() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void autoEnrolmentEnrolsInAFreeCourseAndLeavesAPaidOneUnpaid() throws Exception {
        String free = course("{\"title\":\"Fire safety\",\"price\":0}");
        String paid = course("{\"title\":\"Project management\",\"price\":99}");

        // status 10 with auto enrolment: the user is enrolled, no tip is shown
        assertNull(CourseEnrollUtil.getUnLearnTip(free, false, 10, true));
        // Enrolment is asynchronous; the status of the record stored for the free course shows the
        // user is enrolled.
        assertEquals(CourseEnrollUtil.STATUS_ALEADY_ENROLLED, enrolmentStatus(free, 10000));
        // One refresh, from the free course's enrolment.
        waitForRefreshes(1);
        assertEquals(1, mRefreshes.get());

        assertNull(CourseEnrollUtil.getUnLearnTip(paid, false, 10, true));
        assertEquals(CourseEnrollUtil.STATUS_NEED_PAY, enrolmentStatus(paid, 10000));
        // getStatusTip reads the status stored under KEY_ELENROLL_STATUS. Need-pay gives the
        // waiting-for-payment text.
        MapScriptable status = new MapScriptable();
        status.put(CourseEnrollUtil.KEY_ELENROLL_STATUS, CourseEnrollUtil.STATUS_NEED_PAY);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.e_lesson_core_waiting_pay),
                CourseEnrollUtil.getStatusTip(status));

        // the mistake: a course the service does not know enrols nobody and refreshes nothing
        waitForRefreshes(2);
        assertNull(CourseEnrollUtil.getUnLearnTip("999", false, 10, true));
        assertEquals(-1, enrolmentStatus("999", 1000));
        assertEquals(2, mRefreshes.get());

        // an ended course and an enrolled user get their tips; a guest is not enrolled
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.e_lesson_core_course_over),
                CourseEnrollUtil.getUnLearnTip(free, false, 12, true));
        // After logout, the guest gets no tip, and no record is stored for the new course.
        UCManager.getInstance().logout();
        String other = course("{\"title\":\"Guest course\",\"price\":0}");
        assertNull(CourseEnrollUtil.getUnLearnTip(other, false, 10, true));
        assertEquals(-1, enrolmentStatus(other, 1000));
    }
}
