/*
 * Tests the answering screen end to end against loopback services. setUp stores paper answer s1
 * (status 0, paper p1, answer_time 600), paper p1 with two parts, and three single-choice QTI
 * questions, then listens for ON_SUBMIT_SUCCESS. openAndChooseB launches the screen from a host,
 * waits for the first question's page, checks that opening moved the status to 1, and answers B on
 * q1 through the JS bridges. Both tests hand the paper in and expect status 2 and a finishing
 * activity. The second test first sets status 2 on the server, and then no question answers are
 * stored.
 */
package com.nd.ele.android.exp.core.container.response;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.ExpScreens;
import com.nd.ele.android.exp.core.ai.AIManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsDataBridgeApi;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsNotifyApi;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import servers.ElearningServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The answering screen of an exam session, opened as the exam player opens it: it loads the
 * user's paper answer, the paper and its questions from the loopback services and starts the
 * answer time; the QTI page of a question reads it through JsDataBridgeApi and answers through
 * JsNotifyApi; handing the paper in sends the answers, then the paper, and the screen closes with
 * the submitted paper answer.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardResponseContainerActivityTest {

    private static final String ANSWER = "/exam-answer";
    private static final String RESOURCE = "/exam-resource";
    /**
     * The QTI answer form for choosing B: response id RESPONSE_1-1 with value ["B"] and an empty
     * state.
     */
    private static final String CHOICE_B = "{\"RESPONSE_1-1\":{\"state\":\"\",\"value\":[\"B\"]}}";

    private final ObjectMapper mMapper = new ObjectMapper();
    private RestServer mServer;
    private final ExpScreens mScreens = new ExpScreens();
    /**
     * Collects the payload of each ON_SUBMIT_SUCCESS event; the tests read the first one as a
     * UserPaperAnswer.
     */
    private final List<Object> mSubmitted = new ArrayList<>();
    private final EventReceiver mReceiver = new EventReceiver() {
        @Override
        public void onEvent(String eventName, Object data) {
            mSubmitted.add(data);
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ElearningServer.installExamAnswer(mServer, ANSWER);
        ElearningServer.installExamResource(mServer, RESOURCE);
        GlobalHttpConfig.bindArgument(BaseManager.ANSWER_BASE_URL_KEY, mServer.url(ANSWER));
        GlobalHttpConfig.bindArgument(BaseManager.RESOURCE_BASE_URL_KEY, mServer.url(RESOURCE));
        // Status starts at 0; the tests expect 1 once the screen is open and 2 after the hand-in.
        mServer.store().put(ANSWER + "/v1/user_paper_answers", "s1", (ObjectNode) mMapper.readTree(
                "{\"session_id\":\"s1\",\"status\":0,\"paper_id\":\"p1\",\"answer_time\":600}"));
        // Two parts hold three questions in all: q1 and q2 worth 2 each under Choices, and q3
        // worth 6 under Essay, which is why the bar reads 1/3 after one answer.
        mServer.store().put(RESOURCE + "/v2/papers", "p1", (ObjectNode) mMapper.readTree("{\"id\":\"p1\",\"parts\":["
                + "{\"title\":\"Choices\",\"paper_questions\":[{\"id\":\"q1\",\"scores\":[2]},{\"id\":\"q2\",\"scores\":[2]}]},"
                + "{\"title\":\"Essay\",\"paper_questions\":[{\"id\":\"q3\",\"scores\":[6]}]}]}"));
        // Each question has the same shape, but its prompt is "Question <id>", so an assertion can
        // tell which quiz the bridge returned.
        for (String id : new String[]{"q1", "q2", "q3"}) {
            mServer.store().put(RESOURCE + "/v5/questions", id, (ObjectNode) mMapper.readTree("{\"id\":\"" + id + "\","
                    + "\"content\":{\"items\":[{\"type\":\"choice\",\"response_identifier\":\"RESPONSE_1-1\",\"prompt\":\"Question "
                    + id + "\",\"max_choices\":1,\"choices\":[{\"identifier\":\"A\",\"text\":\"a\"},{\"identifier\":\"B\",\"text\":\"b\"}]}]},"
                    + "\"qt_info\":{\"type\":201,\"code\":\"SINGLE_CHOICE\",\"player_mode\":\"qti\",\"is_objective\":true},"
                    + "\"sub_types\":[{\"response_id\":\"RESPONSE_1-1\",\"qt_info\":{\"code\":\"SINGLE_CHOICE\",\"player_mode\":\"qti\",\"is_objective\":true}}]}"));
        }
        // The receiver is unregistered in tearDown so it does not collect events from later tests.
        EventBus.registerReceiver(mReceiver, "ele.exp.core.ON_SUBMIT_SUCCESS");
    }

    @After
    public void tearDown() {
        mScreens.destroyAll();
        EventBus.unregisterReceiver(mReceiver);
        ExpCacheManager.getInstance().clear();
        // the answering of an online exam turned the assistant on
        AIManager.getInstance().clear();
        AIManager.getInstance().setBizNeed(false);
        GlobalHttpConfig.bindArgument(BaseManager.ANSWER_BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(BaseManager.RESOURCE_BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void answersAQuestionAndHandsThePaperIn() throws Exception {
        final FragmentActivity activity = openAndChooseB();

        // hand the paper in from the title bar, and confirm
        activity.findViewById(R.id.tv_submit).performClick();
        // The hand-in prompt counts q2 and q3 as unanswered, since only q1 was answered.
        Screen.waitFor(() -> Screen.text(activity).contains("2 questions are not answered"));
        // The dialog's confirm button uses the same id, tv_submit, as the title bar button, so it
        // is looked up on the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Screen.waitFor(() -> !mSubmitted.isEmpty());

        // The event carries the submitted paper answer with status 2, and the server record also
        // holds status 2.
        UserPaperAnswer submitted = (UserPaperAnswer) mSubmitted.get(0);
        assertEquals(2, submitted.getStatus());
        assertEquals(2, mServer.store().get(ANSWER + "/v1/user_paper_answers", "s1").path("status").asInt());
        // Only the answered question is stored: a single record for q1, with the chosen answer
        // string kept verbatim.
        List<ObjectNode> answers = mServer.store().list(ANSWER + "/v1/user_question_answers");
        assertEquals(1, answers.size());
        assertEquals("q1", answers.get(0).path("question_id").asText());
        assertEquals(CHOICE_B, answers.get(0).path("subs").get(0).path("answer").asText());
        assertTrue(activity.isFinishing());
    }

    /**
     * The paper was handed in elsewhere while the user answered: the answer service refuses the
     * answers with its code FINISHED, so the submit hands the paper in directly (the answers are
     * not kept) and the screen closes as after a submit.
     */
    @Test
    public void aPaperFinishedElsewhereIsHandedInWithoutTheAnswers() throws Exception {
        final FragmentActivity activity = openAndChooseB();
        // The node is changed and then put back, so the store holds status 2 before the hand-in
        // starts.
        ObjectNode paperAnswer = mServer.store().get(ANSWER + "/v1/user_paper_answers", "s1");
        paperAnswer.put("status", 2);
        mServer.store().put(ANSWER + "/v1/user_paper_answers", "s1", paperAnswer);

        activity.findViewById(R.id.tv_submit).performClick();
        Screen.waitFor(() -> Screen.text(activity).contains("2 questions are not answered"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Screen.waitFor(() -> !mSubmitted.isEmpty());

        assertEquals(2, ((UserPaperAnswer) mSubmitted.get(0)).getStatus());
        // No question answer is kept, yet the event and the closing still happen as after a normal
        // submit.
        assertTrue(mServer.store().list(ANSWER + "/v1/user_question_answers").isEmpty());
        assertTrue(activity.isFinishing());
    }

    /** Opens the answering of session s1 as the exam player does and chooses "B" on question 1. */
    private FragmentActivity openAndChooseB() throws Exception {
        // A FragmentActivity with no intent hosts the launch, and the intent it starts is read
        // back from it.
        Activity host = mScreens.make(FragmentActivity.class, null);
        StandardResponseContainerActivity.launch(host,
                new StandardResponseContainerConfig.Builder()
                        .setSessionId("s1")
                        .setProblemType(1)
                        .setPagingEnable(true)
                        .setExamName("Safety rules")
                        .setFloatBtnConfig(new ExpFloatBtnConfig.Builder().build())
                        .build());
        Intent started = shadowOf(host).getNextStartedActivity();
        // The screen is built from the intent that launch started, and mScreens tracks it for
        // destroyAll.
        final FragmentActivity activity = (FragmentActivity) mScreens.make(StandardResponseContainerActivity.class, started);

        // the first question's page is loaded with its bridges
        Screen.waitFor(() -> ExpScreens.findWebView(activity.getWindow().getDecorView()) != null);
        WebView webView = ExpScreens.findWebView(activity.getWindow().getDecorView());
        assertEquals("file:///android_asset/ele/exp/core/qti-player/index.html?i=0", shadowOf(webView).getLastLoadedUrl());
        // Opening the session has already moved the server record from status 0 to 1.
        assertEquals(1, mServer.store().get(ANSWER + "/v1/user_paper_answers", "s1").path("status").asInt());
        JsDataBridgeApi data = (JsDataBridgeApi) shadowOf(webView).getJavascriptInterface("JsDataBridgeApi");
        JsNotifyApi notify = (JsNotifyApi) shadowOf(webView).getJavascriptInterface("JsNotifyApi");
        assertTrue(data.getQuizJson(0).contains("Question q1"));
        // checkAutoChangePage is expected to answer true for question 0 with this paging-enabled
        // config.
        assertTrue(data.checkAutoChangePage(0));

        // the page reports the question loaded, then the user's choice
        notify.onLoadQuizFinish(0, true, true, "{}");
        // The page reports the user's choice for question 0, and the data bridge then returns that
        // same answer string.
        notify.onUserAnswerChange(0, CHOICE_B, false, true);
        assertEquals(CHOICE_B, data.getUserAnswerJson(0));
        String bar = Screen.text(activity);
        // The bar text is passed as the assertion message so that a failure shows what the bar
        // actually read.
        assertTrue(bar, bar.contains("1/3"));
        return activity;
    }
}
