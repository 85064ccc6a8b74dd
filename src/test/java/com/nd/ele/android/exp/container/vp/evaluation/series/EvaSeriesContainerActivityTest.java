/*
 * Runs the series evaluation page against loopback exam answer and resource services. setUp binds
 * both base URLs and stores session s1's paper with status 0 through ExpScreens.putPaper. open
 * follows the page URL to the started intent and builds the activity through mScreens, so tearDown
 * can destroy it. The answering test drives the quiz through the web view's JsNotifyApi bridge,
 * hands in with one of two questions answered and checks the stored status and answers; the other
 * test opens an unknown session. tearDown destroys the screens before clearing the exam caches and
 * unbinding the URLs.
 */
package com.nd.ele.android.exp.container.vp.evaluation.series;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.ExpScreens;
import com.nd.ele.android.exp.core.ai.AIManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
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
 * The series evaluation page of the exam player (page "evaluation", type 1) opened by its URL: it
 * hosts the series container, which plays the session's paper under the answering title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaSeriesContainerActivityTest {

    private static final String ANSWER = "/exam-answer";
    private static final String RESOURCE = "/exam-resource";
    /**
     * The session id is appended to the end of this URL.
     */
    private static final String PAGE = "cmp://com.nd.sdp.component.elearning-exam-player/evaluation?type=1&session_id=";

    /**
     * Keeps every screen the test makes so that destroyAll in tearDown reaches them.
     */
    private final ExpScreens mScreens = new ExpScreens();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ElearningServer.installExamAnswer(mServer, ANSWER);
        ElearningServer.installExamResource(mServer, RESOURCE);
        GlobalHttpConfig.bindArgument(BaseManager.ANSWER_BASE_URL_KEY, mServer.url(ANSWER));
        GlobalHttpConfig.bindArgument(BaseManager.RESOURCE_BASE_URL_KEY, mServer.url(RESOURCE));
        // s1 starts with status 0; after hand-in the test expects 2.
        ExpScreens.putPaper(mServer, ANSWER, RESOURCE, 0);
    }

    @After
    public void tearDown() {
        // Screens are destroyed first, before the shared caches and AI settings are reset for the
        // next test.
        mScreens.destroyAll();
        ExpCacheManager.getInstance().clear();
        AIManager.getInstance().clear();
        AIManager.getInstance().setBizNeed(false);
        GlobalHttpConfig.bindArgument(BaseManager.ANSWER_BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(BaseManager.RESOURCE_BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void playsTheSeriesPaperAndHandsItIn() throws Exception {
        final Activity series = open(PAGE + "s1");
        // Waits until a web view exists anywhere under the decor view.
        Screen.waitFor(() -> ExpScreens.findWebView(series.getWindow().getDecorView()) != null);
        WebView page = ExpScreens.findWebView(series.getWindow().getDecorView());
        // Robolectric's shadow holds the objects added with addJavascriptInterface; calling this
        // one directly plays the part of the page's script.
        JsNotifyApi notify = (JsNotifyApi) shadowOf(page).getJavascriptInterface("JsNotifyApi");
        // Reports question 0 loaded, then gives the answer A, the right choice, for RESPONSE_1-1.
        notify.onLoadQuizFinish(0, true, true, "{}");
        notify.onUserAnswerChange(0, "{\"RESPONSE_1-1\":{\"state\":\"\",\"value\":[\"A\"]}}", false, true);
        Screen.waitFor(() -> Screen.text(series).contains("I can do it"));
        // 1/2 shows that one of the two questions is answered.
        assertTrue(Screen.text(series).contains("1/2"));

        series.findViewById(R.id.tv_submit).performClick();
        // Hand-in warns that q2 is still unanswered, and the dialog's own submit button confirms
        // it.
        Screen.waitFor(() -> Screen.text(series).contains("1 questions are not answered"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Screen.waitFor(series::isFinishing);
        // Hand-in sets the stored status to 2 and saves q1's answer.
        assertEquals(2, mServer.store().get(ANSWER + "/v1/user_paper_answers", "s1").path("status").asInt());
        assertEquals("q1", mServer.store().list(ANSWER + "/v1/user_question_answers").get(0).path("question_id").asText());
    }

    @Test
    public void anUnknownSessionShowsTheFailure() throws Exception {
        final Activity series = open(PAGE + "s9");
        // The failure text names the missing store path, and no question answer is saved.
        Screen.waitFor(() -> Screen.text(series).contains("No item at /exam-answer/v1/user_paper_answers/s9"));
        assertTrue(mServer.store().list(ANSWER + "/v1/user_question_answers").isEmpty());
    }

    private Activity open(String url) {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), url);
        // Idling runs the goPage navigation so that the started intent can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EvaSeriesContainerActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the captured intent by mScreens rather than left to start on its
        // own, so tearDown can destroy it.
        return mScreens.make(EvaSeriesContainerActivity.class, intent);
    }
}
