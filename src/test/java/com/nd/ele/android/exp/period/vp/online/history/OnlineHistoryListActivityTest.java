/*
 * Tests the past results list of an online exam, reached from its prepare page as the app does.
 * setUp installs the exam and gateway services and binds their URLs, and each test seeds e1's
 * detail through putDetail with show_score on or off. openPrepare opens the page URL, builds the
 * skip page and follows it to the prepare page, waiting until its history row shows. The first
 * test seeds sessions and one result record, lists the sessions and opens one; the second checks
 * that hidden scores block the list.
 */
package com.nd.ele.android.exp.period.vp.online.history;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.ExpScreens;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
import com.nd.ele.android.exp.period.vp.online.prepare.OnlinePrepareActivity;
import com.nd.ele.android.exp.period.vp.online.prepare.OnlineSkipPrepareActivity;
import com.nd.ele.android.exp.period.vp.online.result.OnlineResultActivity;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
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
import org.robolectric.shadows.ShadowToast;

import servers.ElearningServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The past results of an online exam, reached as the app does: the exam's page opens its prepare
 * page, whose "Past results" lists the user's sessions of the exam from the gateway; a session
 * opens its result page. With the exam's scores hidden the list does not open.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineHistoryListActivityTest {

    private static final String GATEWAY = "/exam-gateway";
    private static final String EXAM = "/exam";
    private static final String ANSWER = "/exam-answer";
    /**
     * Full page URL for online exam e1.
     */
    private static final String PAGE = "cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=e1";

    private final ObjectMapper mMapper = new ObjectMapper();
    private final ExpScreens mScreens = new ExpScreens();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ElearningServer.installExam(mServer, EXAM, ANSWER);
        ElearningServer.installGateway(mServer, GATEWAY);
        GlobalHttpConfig.bindArgument(BaseManager.ONLINE_EXAM_GATEWAY_BASE_URL_KEY, mServer.url(GATEWAY));
        GlobalHttpConfig.bindArgument(BaseManager.EXAM_BASE_URL_KEY, mServer.url(EXAM));
        // the clock starts anew in each test: a tap another test made last on the same view must
        // not count as a double tap
        FastClickUtil.isFastDoubleClick(View.NO_ID);
    }

    @After
    public void tearDown() {
        mScreens.destroyAll();
        ExpCacheManager.getInstance().clear();
        GlobalHttpConfig.bindArgument(BaseManager.ONLINE_EXAM_GATEWAY_BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(BaseManager.EXAM_BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void listsThePastSessionsAndOpensTheResultOfOne() throws Exception {
        putDetail(true);
        // s1 and s2 belong to e1 and s3 to e2; only the first two should be listed, 7.5 passed and
        // 4 not passed.
        putSession("s1", "e1", "7.5", true);
        putSession("s2", "e1", "4", false);
        putSession("s3", "e2", "9", true);
        // The result record of s2 that the result page reads: score 4, 1 of 2 correct, total score
        // 10, exam name Fire drill.
        mServer.store().put(GATEWAY + "/v1/periodic_exam_session_user/user_exam_session/s2", "result_and_question_marks",
                (ObjectNode) mMapper.readTree("{\"user_exam_session\":{\"id\":\"s2\",\"status\":2,\"score\":4,"
                        + "\"correct_question_number\":1,\"total_question_number\":2},"
                        + "\"periodic_exam_session\":{\"exam\":{\"id\":\"x1\",\"name\":\"Fire drill\",\"total_score\":10}},"
                        + "\"paper\":{\"id\":\"p1\",\"parts\":[{\"title\":\"Choices\",\"paper_questions\":[{\"id\":\"q1\"},{\"id\":\"q2\"}]}]}}"));
        final Activity prepare = openPrepare();
        prepare.findViewById(R.id.rl_history).performClick();
        final Activity history = follow(prepare, OnlineHistoryListActivity.class);
        Screen.waitFor(() -> Screen.text(history).contains("Not passed"));
        // e1's two sessions, not e2's
        String shown = Screen.text(history);
        // Rows are expected in this order with "Past results" right after the last one.
        assertTrue(shown, shown.contains("7.5 points, Passed\n  TextView: 4 points, Not passed\n  TextView: Past results"));
        // The list is taken as the first child of the activity's content view.
        ListView list = (ListView) ((android.view.ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        // Position 2 is expected to open s2, the session whose result record was seeded; a null
        // view and id 0 suffice for performItemClick.
        list.performItemClick(null, 2, 0);
        final Activity result = follow(history, OnlineResultActivity.class);
        Screen.waitFor(() -> Screen.text(result).contains("Fire drill"));
        shown = Screen.text(result);
        assertTrue(shown, shown.contains("TextView: 4\n  TextView: points") && shown.contains("1/2"));
    }

    @Test
    public void hiddenScoresHaveNoPastResults() throws Exception {
        putDetail(false);
        final Activity prepare = openPrepare();
        prepare.findViewById(R.id.rl_history).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With show_score false the tap only shows a toast and starts nothing from the prepare
        // page.
        assertEquals("The score is not shown", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(prepare).getNextStartedActivity());
    }

    private void putSession(String id, String onlineExamId, String score, boolean passed) throws Exception {
        // Stored under the session id; online_exam_id ties it to an online exam, and every session
        // uses exam x1 with status 2.
        mServer.store().put(GATEWAY + "/v2/periodic_exam_session_user/user_exam_sessions", id, (ObjectNode) mMapper.readTree(
                "{\"online_exam_id\":\"" + onlineExamId + "\",\"passed\":" + passed + ",\"user_exam_session\":"
                        + "{\"id\":\"" + id + "\",\"exam_id\":\"x1\",\"status\":2,\"score\":" + score + "}}"));
    }

    private void putDetail(boolean showScore) throws Exception {
        // show_prepare_page is true so the skip page leads to the prepare page; only show_score
        // varies between tests.
        mServer.store().put(GATEWAY + "/v2/online_exam_details", "e1", (ObjectNode) mMapper.readTree(
                "{\"exam_id\":\"x1\",\"exam_name\":\"Fire drill\",\"periodic_exam_user_status\":1,"
                        + "\"server_time\":\"2026-12-13T08:00:00.000+0800\","
                        + "\"periodic_exam\":{\"name\":\"Fire drill\",\"description\":\"Four questions\"},"
                        + "\"periodic_exam_session\":{\"id\":\"ps1\",\"exam\":{\"name\":\"Fire drill\",\"mark_strategy\":{}}},"
                        + "\"online_exam\":{\"id\":\"e1\",\"name\":\"Fire drill\",\"show_score\":" + showScore + ","
                        + "\"show_prepare_page\":true,\"answer_config\":{\"answer_mode\":1}}}"));
    }

    private Activity openPrepare() throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), PAGE);
        // Idles the main looper so the start made by goPage is recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity skip = mScreens.make(OnlineSkipPrepareActivity.class, intent);
        Activity prepare = follow(skip, OnlinePrepareActivity.class);
        // The history row shows only after the detail has loaded, so the tests tap it only once it
        // is visible.
        Screen.waitFor(() -> prepare.findViewById(R.id.rl_history).isShown());
        return prepare;
    }

    /** Runs the app until the activity of the type is started from the given one, and makes it. */
    private Activity follow(final Activity from, Class<? extends Activity> type) throws Exception {
        // Unlike follow in ExamPlayerComponentTest, only starts recorded on the given activity are
        // polled; other types are taken off its queue and dropped.
        final Intent[] started = new Intent[1];
        Screen.waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(type.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return mScreens.make(type, started[0]);
    }
}
