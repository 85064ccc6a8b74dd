/*
 * Runs the exam player end to end under Robolectric, opening it through AppFactory page URLs as
 * the app does. Every service it uses runs on one loopback server, each under its own base path
 * bound in GlobalHttpConfig. setUp seeds exam e1's gateway detail, exam x1 pointing at paper p1,
 * and the paper's two single-choice questions. answerAndHandIn goes from the page URL to the skip
 * page, then the answering page (driven through its JavaScript callbacks), then submit and
 * confirm, ending on the score page that two tests continue from. next and follow catch started
 * intents and have ExpScreens build the activities; tearDown destroys them and resets the shared
 * singletons and URLs.
 */
package com.nd.ele.android.exp.main;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.ExpScreens;
import com.nd.ele.android.exp.core.ai.AIManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsDataBridgeApi;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsNotifyApi;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
import com.nd.ele.android.exp.common.widget.BottomBar;
import com.nd.ele.android.exp.period.vp.online.prepare.OnlinePrepareActivity;
import com.nd.ele.android.exp.period.vp.online.prepare.OnlineSkipPrepareActivity;
import com.nd.ele.android.exp.period.vp.online.result.score.OnlineScoreActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import servers.ElearningServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exam player component joined to the app: its page "online_exam" opens an online exam the
 * way the app does (AppFactory.goPage); the exam's rules and detail are read from the loopback
 * gateway, a session is made on the exam service and the answering opens on it; the user answers
 * one question on the QTI page and hands the paper in; the score page of the session opens with
 * the mark the loopback answer service gave. An exam the gateway's rules refuse closes with their
 * message, and no session is made.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamPlayerComponentTest {

    private static final String GATEWAY = "/exam-gateway";
    private static final String EXAM = "/exam";
    private static final String ANSWER = "/exam-answer";
    private static final String RESOURCE = "/exam-resource";
    private static final String MARK = "/exam-mark";
    /**
     * Page URL of the online exam; the online exam id is appended.
     */
    private static final String PAGE = "cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=";

    private final ObjectMapper mMapper = new ObjectMapper();
    private RestServer mServer;
    /**
     * Keeps every activity it builds so tearDown can destroy them all.
     */
    private final ExpScreens mScreens = new ExpScreens();

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // Marking is given the answer, resource, gateway and mark paths, so it can reach records
        // on all four services.
        ElearningServer.installMarking(mServer, ANSWER, RESOURCE, GATEWAY, MARK);
        ElearningServer.installExamAnswer(mServer, ANSWER);
        ElearningServer.installExamResource(mServer, RESOURCE);
        ElearningServer.installExam(mServer, EXAM, ANSWER);
        ElearningServer.installGateway(mServer, GATEWAY);
        GlobalHttpConfig.bindArgument(BaseManager.ONLINE_EXAM_GATEWAY_BASE_URL_KEY, mServer.url(GATEWAY));
        GlobalHttpConfig.bindArgument(BaseManager.ANSWER_BASE_URL_KEY, mServer.url(ANSWER));
        GlobalHttpConfig.bindArgument(BaseManager.RESOURCE_BASE_URL_KEY, mServer.url(RESOURCE));
        GlobalHttpConfig.bindArgument(BaseManager.EXAM_BASE_URL_KEY, mServer.url(EXAM));
        GlobalHttpConfig.bindArgument(BaseManager.MARK_BASE_URL_KEY, mServer.url(MARK));
        // e1's exam_id x1 is the key of the exam record below; show_score is true and answer_mode
        // is 1.
        mServer.store().put(GATEWAY + "/v2/online_exam_details", "e1", (ObjectNode) mMapper.readTree(
                "{\"exam_id\":\"x1\",\"exam_name\":\"Safety rules\",\"periodic_exam_user_status\":1,"
                        + "\"server_time\":\"2026-12-13T08:00:00.000+0800\","
                        + "\"periodic_exam\":{\"name\":\"Safety rules\",\"description\":\"Two questions\"},"
                        + "\"periodic_exam_session\":{\"id\":\"ps1\",\"exam\":{\"name\":\"Safety rules\",\"mark_strategy\":{}}},"
                        + "\"online_exam\":{\"id\":\"e1\",\"name\":\"Safety rules\",\"show_score\":true,"
                        + "\"answer_config\":{\"answer_mode\":1}}}"));
        // Exam x1 names paper p1, the key of the paper record that follows.
        mServer.store().put(EXAM + "/v1/exams", "x1", (ObjectNode) mMapper.readTree("{\"paper_id\":\"p1\",\"answer_time\":600}"));
        mServer.store().put(RESOURCE + "/v2/papers", "p1", (ObjectNode) mMapper.readTree("{\"id\":\"p1\",\"parts\":["
                + "{\"title\":\"Choices\",\"paper_questions\":[{\"id\":\"q1\",\"scores\":[5]},{\"id\":\"q2\",\"scores\":[5]}]}]}"));
        // Both questions are single choice with A correct; the flow answers only q1 with A, giving
        // one right of two, or 5 of 10 points.
        for (String id : new String[]{"q1", "q2"}) {
            mServer.store().put(RESOURCE + "/v5/questions", id, (ObjectNode) mMapper.readTree("{\"id\":\"" + id + "\","
                    + "\"content\":{\"items\":[{\"type\":\"choice\",\"response_identifier\":\"RESPONSE_1-1\",\"prompt\":\"Question "
                    + id + "\",\"max_choices\":1,\"choices\":[{\"identifier\":\"A\",\"correct\":true},{\"identifier\":\"B\"}]}]},"
                    + "\"qt_info\":{\"code\":\"SINGLE_CHOICE\",\"player_mode\":\"qti\",\"is_objective\":true},"
                    + "\"sub_types\":[{\"response_id\":\"RESPONSE_1-1\",\"qt_info\":{\"code\":\"SINGLE_CHOICE\",\"player_mode\":\"qti\",\"is_objective\":true}}]}"));
        }
    }

    @After
    public void tearDown() {
        mScreens.destroyAll();
        // The cache and AIManager are singletons that outlive the activities, so they are reset by
        // hand.
        ExpCacheManager.getInstance().clear();
        // the answering of an online exam turned the assistant on
        AIManager.getInstance().clear();
        AIManager.getInstance().setBizNeed(false);
        for (String key : new String[]{BaseManager.ONLINE_EXAM_GATEWAY_BASE_URL_KEY, BaseManager.ANSWER_BASE_URL_KEY,
                BaseManager.RESOURCE_BASE_URL_KEY, BaseManager.EXAM_BASE_URL_KEY, BaseManager.MARK_BASE_URL_KEY}) {
            GlobalHttpConfig.bindArgument(key, null);
        }
        Loopback.stop(mServer);
    }

    @Test
    public void opensAnOnlineExamAnswersItAndHandsItIn() throws Exception {
        final Activity score = answerAndHandIn();
        // one of two questions right: 5 points of 10, marked on the loopback answer service
        Screen.waitFor(() -> Screen.text(score).contains("Right: 1/2"));
        String shown = Screen.text(score);
        // Screen.text renders each view as an indented "TextView: ..." line, so the score and its
        // unit appear on adjacent lines.
        assertTrue(shown, shown.contains("TextView: 5\n  TextView: points"));
        assertTrue(shown, shown.contains("Not passed this time"));
    }

    @Test
    public void theAnalysisOfTheScorePageShowsTheUsersAnswers() throws Exception {
        final Activity score = answerAndHandIn();
        Screen.waitFor(() -> Screen.text(score).contains("Right: 1/2"));
        // The analyse button of the score page should start the analysis container.
        score.findViewById(R.id.tv_analyse).performClick();
        final Activity analysis = follow(score, StandardAnalyseContainerActivity.class);
        // The WebView is added after the activity is built, so it is awaited before its bridge is
        // read.
        Screen.waitFor(() -> ExpScreens.findWebView(analysis.getWindow().getDecorView()) != null);
        WebView page = ExpScreens.findWebView(analysis.getWindow().getDecorView());
        // The bridge is looked up by the name it was registered under on the WebView; index 0 is
        // quiz q1.
        JsDataBridgeApi data = (JsDataBridgeApi) shadowOf(page).getJavascriptInterface("JsDataBridgeApi");
        // the user's choice, marked right by the mark service
        assertEquals("{\"RESPONSE_1-1\":{\"state\":\"\",\"value\":[\"A\"]}}", data.getUserAnswerJson(0));
        // The context in the cache holds the mark service's verdict on quiz 0.
        assertTrue(ExpCacheManager.getInstance().getProblemContext().getUserAnswer(0).isRight());
    }

    /** Opens exam e1, answers question 1 right (A) on the QTI page, hands the paper in; the score page. */
    private Activity answerAndHandIn() throws Exception {
        // Checked first, so a URL the app does not route fails here rather than as a missing
        // activity.
        assertTrue(AppFactory.instance().isValidPageUrl(PAGE + "e1"));
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), PAGE + "e1");
        Activity skip = next(OnlineSkipPrepareActivity.class);

        // the session is made on the exam service and the answering opens on it
        final Activity answering = follow(skip, StandardResponseContainerActivity.class);
        // Exactly one session is made; its id is the key of the paper answer record checked after
        // hand-in.
        List<ObjectNode> sessions = mServer.store().list(EXAM + "/v1/user_exam_sessions");
        assertEquals(1, sessions.size());
        String sessionId = sessions.get(0).path("id").asText();
        Screen.waitFor(() -> ExpScreens.findWebView(answering.getWindow().getDecorView()) != null);
        WebView page = ExpScreens.findWebView(answering.getWindow().getDecorView());
        // The page's callbacks are called directly as the QTI page would: quiz 0 finished loading,
        // then its answer became A.
        JsNotifyApi notify = (JsNotifyApi) shadowOf(page).getJavascriptInterface("JsNotifyApi");
        notify.onLoadQuizFinish(0, true, true, "{}");
        notify.onUserAnswerChange(0, "{\"RESPONSE_1-1\":{\"state\":\"\",\"value\":[\"A\"]}}", false, true);

        // With q2 unanswered, submitting shows a confirm dialog counting the unanswered questions;
        // its own submit button hands the paper in.
        answering.findViewById(R.id.tv_submit).performClick();
        Screen.waitFor(() -> Screen.text(answering).contains("1 questions are not answered"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();

        // handed in: the score page of the session opens
        final Activity score = follow(answering, OnlineScoreActivity.class);
        // Status 2 on the session's paper answer after hand-in, and q1 as the first stored
        // question answer.
        assertEquals(2, mServer.store().get(ANSWER + "/v1/user_paper_answers", sessionId).path("status").asInt());
        assertEquals("q1", mServer.store().list(ANSWER + "/v1/user_question_answers").get(0).path("question_id").asText());
        return score;
    }

    @Test
    public void anExamTheRulesRefuseClosesWithTheirMessage() throws Exception {
        // A rule for e1's access action with a code and message; the skip page should close with a
        // toast of that message before any session is made.
        mServer.store().put(GATEWAY + "/v1/action_rules", "e1-online_exam_access", (ObjectNode) mMapper.readTree(
                "{\"action\":\"online_exam_access\",\"code\":\"EXAM/NOT_IN_SCOPE\",\"message\":\"This exam is not open to you\"}"));
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), PAGE + "e1");
        final Activity skip = next(OnlineSkipPrepareActivity.class);
        Screen.waitFor(skip::isFinishing);
        assertEquals("This exam is not open to you", ShadowToast.getTextOfLatestToast());
        assertTrue(mServer.store().list(EXAM + "/v1/user_exam_sessions").isEmpty());
    }

    @Test
    public void anExamToEnrolInFirstShowsItsPreparePageWithoutAStart() throws Exception {
        // e2 has user status 5 and no show_score; its prepare page should show the exam but no
        // start button and no right-hand fragment in the bottom bar.
        mServer.store().put(GATEWAY + "/v2/online_exam_details", "e2", (ObjectNode) mMapper.readTree(
                "{\"exam_id\":\"x1\",\"exam_name\":\"Crane rules\",\"periodic_exam_user_status\":5,"
                        + "\"server_time\":\"2026-12-13T08:00:00.000+0800\","
                        + "\"periodic_exam\":{\"name\":\"Crane rules\",\"description\":\"Enrol first\"},"
                        + "\"periodic_exam_session\":{\"id\":\"ps2\",\"exam\":{\"name\":\"Crane rules\",\"mark_strategy\":{}}},"
                        + "\"online_exam\":{\"id\":\"e2\",\"name\":\"Crane rules\",\"answer_config\":{\"answer_mode\":1}}}"));
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), PAGE + "e2");
        Activity skip = next(OnlineSkipPrepareActivity.class);
        final Activity prepare = follow(skip, OnlinePrepareActivity.class);
        Screen.waitFor(() -> Screen.text(prepare).contains("Crane rules"));
        // Runs pending main-thread work so the text read next is complete.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String shown = Screen.text(prepare);
        System.out.println("must-enrol exam try: " + shown);
        assertTrue(shown, shown.contains("Crane rules"));
        assertFalse(shown, shown.contains(prepare.getString(R.string.ele_exp_ped_start)));
        assertNull(((BottomBar) prepare.findViewById(R.id.bb_bottom_bar)).getRightFragment());
        assertTrue(mServer.store().list(EXAM + "/v1/user_exam_sessions").isEmpty());
    }

    /**
     * Runs the main looper, then takes the next intent the application started, checks it is of
     * the given type and builds that activity.
     */
    private Activity next(Class<? extends Activity> type) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return mScreens.make(type, intent);
    }

    /** Runs the app until the activity of the type is started from the given one, and makes it. */
    private Activity follow(final Activity from, Class<? extends Activity> type) throws Exception {
        // One-element array because the lambda may only capture effectively final locals.
        final Intent[] started = new Intent[1];
        Screen.waitFor(() -> {
            // A start may be recorded on the activity or on the application, so both are polled;
            // intents of other types are taken off the queues and dropped.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(type.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return mScreens.make(type, started[0]);
    }
}
