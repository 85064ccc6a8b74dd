/*
 * Drives the course exercise analysis screen end to end against an in-process REST server. setUp
 * starts the server, installs the exam answer and resource services, points the answer, resource
 * and exercise-course base URL keys at it, stores a paper and stores answer "B" for question q1 of
 * session s1. Each test opens the page by its cmp URL through open, which checks that routing
 * chose ExCourseAnalyseContainerActivity before building it. tearDown resets every singleton and
 * global binding the screen touched, then stops the server.
 */
package com.nd.ele.android.exp.container.vp.exercise.analyse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.ExpScreens;
import com.nd.ele.android.exp.core.ai.AIManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsDataBridgeApi;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsNotifyApi;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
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
import org.robolectric.shadows.ShadowDialog;

import servers.ElearningServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course exercise analysis page of the exam player (page "exercise_course_analyse") opened by
 * its URL: it hosts the analysis container, which shows the handed-in session's paper and answers
 * under the analysis title bar; "Add to my wrong questions" keeps the question, with the course and
 * tag of the page, on the exercise service once the reasons dialog is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExCourseAnalyseContainerActivityTest {

    private static final String ANSWER = "/exam-answer";
    private static final String RESOURCE = "/exam-resource";
    private static final String EXERCISE = "/exercise-course";
    /**
     * PAGE ends with an empty session_id so each test appends its own session; course_id, tag_type
     * and tag_value here are the values the first test expects copied into the kept wrong
     * question, giving "c1 knowledge k1".
     */
    private static final String PAGE = "cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_analyse"
            + "?course_id=c1&tag_type=knowledge&tag_value=k1&session_id=";

    private final ObjectMapper mMapper = new ObjectMapper();
    private final ExpScreens mScreens = new ExpScreens();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ElearningServer.installExamAnswer(mServer, ANSWER);
        ElearningServer.installExamResource(mServer, RESOURCE);
        // These bindings are global, so tearDown binds each key back to null; otherwise a later
        // test in the same process could still resolve a URL on a stopped server.
        GlobalHttpConfig.bindArgument(BaseManager.ANSWER_BASE_URL_KEY, mServer.url(ANSWER));
        GlobalHttpConfig.bindArgument(BaseManager.RESOURCE_BASE_URL_KEY, mServer.url(RESOURCE));
        GlobalHttpConfig.bindArgument(BaseManager.EXERCISE_COURSE_BASE_URL_KEY, mServer.url(EXERCISE));
        ExpScreens.putPaper(mServer, ANSWER, RESOURCE, 2);
        // The record is stored under key "s1-q1", and its answer field is a JSON string inside
        // JSON, hence the double escaping; once unescaped it equals the string asserted after the
        // page loads.
        mServer.store().put(ANSWER + "/v1/user_question_answers", "s1-q1", (ObjectNode) mMapper.readTree(
                "{\"session_id\":\"s1\",\"user_paper_answer_id\":\"s1\",\"question_id\":\"q1\","
                        + "\"subs\":[{\"answer\":\"{\\\"RESPONSE_1-1\\\":{\\\"state\\\":\\\"\\\",\\\"value\\\":[\\\"B\\\"]}}\"}]}"));
    }

    @After
    public void tearDown() {
        // Activities are destroyed before the caches are cleared and the server is stopped.
        mScreens.destroyAll();
        ExpCacheManager.getInstance().clear();
        // AIManager is a singleton that outlives the test, so its handlers and its bizNeed flag
        // are reset here.
        AIManager.getInstance().clear();
        AIManager.getInstance().setBizNeed(false);
        for (String key : new String[]{BaseManager.ANSWER_BASE_URL_KEY, BaseManager.RESOURCE_BASE_URL_KEY,
                BaseManager.EXERCISE_COURSE_BASE_URL_KEY}) {
            GlobalHttpConfig.bindArgument(key, null);
        }
        Loopback.stop(mServer);
    }

    @Test
    public void showsTheAnswerAndAddsTheQuestionToTheWrongQuestions() throws Exception {
        final Activity analyse = open(PAGE + "s1");
        // Screen.waitFor polls the condition, since the WebView is only found after the screen has
        // loaded its data.
        Screen.waitFor(() -> ExpScreens.findWebView(analyse.getWindow().getDecorView()) != null);
        WebView page = ExpScreens.findWebView(analyse.getWindow().getDecorView());
        JsDataBridgeApi data = (JsDataBridgeApi) shadowOf(page).getJavascriptInterface("JsDataBridgeApi");
        // The bridge returns the stored answer string for question index 0 unchanged.
        assertEquals("{\"RESPONSE_1-1\":{\"state\":\"\",\"value\":[\"B\"]}}", data.getUserAnswerJson(0));
        ((JsNotifyApi) shadowOf(page).getJavascriptInterface("JsNotifyApi")).onLoadQuizFinish(0, true, true, "{}");
        // The test reports question 0 as loaded by calling onLoadQuizFinish directly on the JS
        // interface, and only then waits for the "Add to my wrong questions" action to appear.
        Screen.waitFor(() -> Screen.text(analyse).contains("Add to my wrong questions"));
        assertTrue(Screen.text(analyse).contains("1/2"));

        // Tapping the action brings up the reasons dialog, whose text shows that no reason is
        // chosen yet.
        analyse.findViewById(R.id.tv_add_wrong_set).performClick();
        Screen.waitFor(() -> Screen.text(analyse).contains("0 reasons chosen"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button leads to a POST to the exercise service, so the test polls the store
        // until the wrong-question list is no longer empty.
        Screen.waitFor(() -> !mServer.store().list(EXERCISE + "/v1/wrong_questions").isEmpty());
        ObjectNode kept = mServer.store().list(EXERCISE + "/v1/wrong_questions").get(0);
        // The five fields are joined with spaces so that a single assertion shows every value when
        // any of them differs.
        assertEquals("q1 c1 knowledge k1 s1", kept.path("question_id").asText() + " " + kept.path("course_id").asText() + " "
                + kept.path("tag_type").asText() + " " + kept.path("tag_value").asText() + " " + kept.path("session_id").asText());
    }

    @Test
    public void anUnknownSessionShowsTheFailure() throws Exception {
        final Activity analyse = open(PAGE + "s9");
        // The failure text names the path of the missing session record, here s9 under the answer
        // service.
        Screen.waitFor(() -> Screen.text(analyse).contains("No item at /exam-answer/v1/user_paper_answers/s9"));
    }

    /**
     * Routes the URL the way the app does, then checks and builds the activity that routing asked
     * for.
     */
    private Activity open(String url) {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), url);
        // Idling the main looper runs the work posted by routing, so the start intent is recorded
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExCourseAnalyseContainerActivity.class.getName(), intent.getComponent().getClassName());
        // mScreens builds the activity from the captured intent and tracks it, so destroyAll can
        // tear it down.
        return mScreens.make(ExCourseAnalyseContainerActivity.class, intent);
    }
}
