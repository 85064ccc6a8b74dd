/*
 * Runs the online result page against a loopback REST server under Robolectric. setUp starts the
 * server, installs the exam and answer routes, binds the gateway and exam base URLs to it and
 * stores exam x1. Each test then stores one result record, opens the page through
 * OnlineResultActivity.launch from a plain host activity and polls the rendered text, because
 * loading is asynchronous. tearDown destroys the screens, clears the cache, unbinds both URLs and
 * stops the server, so no test sees another's state.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.ExpScreens;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.ElearningServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online exam result page of a handed-in session: the result and the question marks are read
 * from the loopback gateway and shown (score, right count, answer card); "Try again" makes a new
 * session on the exam service and opens its answering. A session still being answered has no
 * result: the page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineResultActivityTest {

    /**
     * Path prefixes on the loopback server; each base URL bound in setUp is the server URL plus
     * one of these.
     */
    private static final String GATEWAY = "/exam-gateway";
    private static final String EXAM = "/exam";
    private static final String ANSWER = "/exam-answer";
    /**
     * A session's result record lives under this prefix with the session id appended, as putResult
     * stores it.
     */
    private static final String RESULTS = GATEWAY + "/v1/periodic_exam_session_user/user_exam_session/";

    private final ObjectMapper mMapper = new ObjectMapper();
    private final ExpScreens mScreens = new ExpScreens();
    /**
     * Recreated for every test by setUp and stopped in tearDown.
     */
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // Installs the exam and answer routes, so "Try again" has somewhere to create a session
        // under EXAM + "/v1/user_exam_sessions".
        ElearningServer.installExam(mServer, EXAM, ANSWER);
        // Both URLs are bound before any page opens, so the managers reach the loopback server and
        // not a real host.
        GlobalHttpConfig.bindArgument(BaseManager.ONLINE_EXAM_GATEWAY_BASE_URL_KEY, mServer.url(GATEWAY));
        GlobalHttpConfig.bindArgument(BaseManager.EXAM_BASE_URL_KEY, mServer.url(EXAM));
        // Exam x1 is the id both the launch config and the stored result name.
        mServer.store().put(EXAM + "/v1/exams", "x1", (ObjectNode) mMapper.readTree("{\"paper_id\":\"p1\",\"answer_time\":600}"));
    }

    @After
    public void tearDown() {
        mScreens.destroyAll();
        // Without this, a session or context cached by one test would leak into the next.
        ExpCacheManager.getInstance().clear();
        GlobalHttpConfig.bindArgument(BaseManager.ONLINE_EXAM_GATEWAY_BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(BaseManager.EXAM_BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void showsTheResultAndTriesAgain() throws Exception {
        // Status 2 with three chances. The score 7.5 of 10 and 3 of 4 correct give "7.5" and
        // "3/4"; with total_session_number 1, 3 - 1 gives "2 chances left".
        putResult("s1", 2, 3);
        final Activity result = open("s1");
        // Waiting on the score shows the gateway response has been bound to the views.
        Screen.waitFor(() -> Screen.text(result).contains("7.5"));
        String shown = Screen.text(result);
        assertTrue(shown, shown.contains("Fire drill"));
        // The score and its "points" label are adjacent TextViews in the text dump.
        assertTrue(shown, shown.contains("7.5\n  TextView: points"));
        assertTrue(shown, shown.contains("3/4"));
        // three chances, one session used
        Screen.waitFor(() -> Screen.text(result).contains("2 chances left"));
        // the answer card: four questions of two parts
        for (String number : new String[]{"1", "2", "3", "4"}) {
            // Two parts of two paper questions each give the numbers 1 to 4; the trailing newline
            // makes each match a whole TextView text.
            assertTrue(shown, shown.contains("TextView: " + number + "\n"));
        }

        // tv_response is the retry button; clicking it creates a session and then starts
        // answering.
        result.findViewById(R.id.tv_response).performClick();
        Intent answering = started(result);
        assertEquals(StandardResponseContainerActivity.class.getName(), answering.getComponent().getClassName());
        // Exactly one new session on the exam service, not zero and not a duplicate.
        assertEquals(1, mServer.store().list(EXAM + "/v1/user_exam_sessions").size());
        assertTrue(result.isFinishing());
    }

    @Test
    public void aSessionStillAnsweredHasNoResult() throws Exception {
        // Status 0 is the session still being answered; no retry session may be created for it.
        putResult("s2", 0, 3);
        final Activity result = open("s2");
        Screen.waitFor(() -> Screen.text(result).contains("No result while the exam is being answered"));
        assertTrue(mServer.store().list(EXAM + "/v1/user_exam_sessions").isEmpty());
    }

    @Test
    public void unlimitedChancesCanBeTriedAgain() throws Exception {
        // A chance of -1 still shows the retry button, unlike a used-up count.
        putResult("s3", 2, -1);
        final Activity result = open("s3");
        Screen.waitFor(() -> Screen.text(result).contains("7.5"));
        Screen.waitFor(() -> Screen.text(result).contains("Try again"));
    }

    /**
     * Builds the gateway's combined record: the session, its exam, the paper with two parts, and
     * marks for q1 and q2 only.
     */
    private void putResult(String sessionId, int status, int chance) throws Exception {
        mServer.store().put(RESULTS + sessionId, "result_and_question_marks", (ObjectNode) mMapper.readTree(
                "{\"user_exam_session\":{\"id\":\"" + sessionId + "\",\"status\":" + status + ",\"score\":7.5,"
                        + "\"correct_question_number\":3,\"total_question_number\":4,\"passed\":true},"
                        + "\"periodic_exam_session\":{\"exam\":{\"id\":\"x1\",\"name\":\"Fire drill\",\"chance\":" + chance + ","
                        + "\"pass_model\":0,\"total_score\":10,\"analysis_strategy\":{\"show_question_score\":true}}},"
                        + "\"total_session_number\":1,\"can_analysis\":true,"
                        + "\"paper\":{\"id\":\"p1\",\"parts\":[{\"title\":\"Choices\",\"paper_questions\":[{\"id\":\"q1\"},{\"id\":\"q2\"}]},"
                        + "{\"title\":\"Judgement\",\"paper_questions\":[{\"id\":\"q3\"},{\"id\":\"q4\"}]}]},"
                        + "\"user_question_marks\":[{\"question_id\":\"q1\",\"status\":2},{\"question_id\":\"q2\",\"status\":3}]}"));
    }

    /** Opens the result page of the session from a screen, as a page of the exam player does. */
    private Activity open(String sessionId) {
        // launch needs an activity to start from, so a bare Activity serves as the caller.
        Activity from = mScreens.make(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        OnlineResultActivity.launch(from, new OnlineResultConfig.Builder()
                .setExamId("x1").setSessionId(sessionId).setOnlineExamId("e1").setShowRestartBtn(true).build());
        // The shadow records the intent launch fired; it is rebuilt as the real result page.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return mScreens.make(OnlineResultActivity.class, intent);
    }

    private Intent started(final Activity from) throws Exception {
        // A one-element array lets the polling lambda hand back the intent it found.
        final Intent[] started = new Intent[1];
        // The next activity starts only after the session is created asynchronously, so the test
        // polls instead of reading once.
        Screen.waitFor(() -> {
            started[0] = shadowOf(from).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }
}
