/*
 * Tests the presenter's deletion of a wrong question directly, using a view that does nothing and
 * a real DataLayer against a loopback server that holds two wrong questions, q1 and q2. The
 * outcome is observed through the EventBus event EVENT, not through the view: the receiver
 * registered in setUp collects each DeleteWrongQuestionResult into mResults. waitForResults pumps
 * the main looper until the expected number of results has arrived, and tearDown unregisters the
 * receiver and unbinds the base URL.
 */
package com.nd.ele.android.exp.container.vp.exercise.analyse;

import android.content.Context;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.model.DeleteWrongQuestionResult;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course exercise analysis page's presenter: a question leaves the wrong-question set on the
 * wrong-question service and the player is told whether it left (an unknown one does not).
 */
@RunWith(RobolectricTestRunner.class)
public class ExCourseAnalyseContainerPresenterTest {

    private static final String EVENT = "ele.exp.core.DELETE_WRONG_QUESTION_CALLBACK";
    private static final String WQ = "/wrong-questions";

    /**
     * The polling loop reads this list while the receiver adds to it, so a list that tolerates
     * concurrent access is used.
     */
    private final List<DeleteWrongQuestionResult> mResults = new CopyOnWriteArrayList<>();
    private final EventReceiver mReceiver = (eventName, data) -> mResults.add((DeleteWrongQuestionResult) data);
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        GlobalHttpConfig.bindArgument(BaseManager.WQ_BASE_URL_KEY, mServer.url(WQ));
        // create lets the store assign each record's id; the test reads that id back from the list
        // instead of fixing it in advance.
        for (String questionId : new String[]{"q1", "q2"}) {
            mServer.store().create(WQ + "/v1/wrong_questions",
                    new ObjectMapper().createObjectNode().put("question_id", questionId));
        }
        EventBus.registerReceiver(mReceiver, EVENT);
    }

    @After
    public void tearDown() {
        EventBus.unregisterReceiver(mReceiver);
        GlobalHttpConfig.bindArgument(BaseManager.WQ_BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void aQuestionLeavesTheWrongQuestionSetAndThePlayerIsTold() throws Exception {
        // The test pairs the second listed record's id with question_id q2 when it builds the
        // WrongQuestion.
        String wrongQuestionId = mServer.store().list(WQ + "/v1/wrong_questions").get(1).path("id").asText();
        // The config carries only session s1; the deletion needs no view callbacks.
        ExCourseAnalyseContainerPresenter presenter = new ExCourseAnalyseContainerPresenter(new NoView(),
                new DataLayer(), new ExCourseAnalyseContainerConfig.Builder().setSessionId("s1").build(),
                SchedulerProvider.getInstance());

        presenter.deleteWrongQuestion(wrongQuestion(wrongQuestionId, "q2"));
        waitForResults(1);
        assertEquals("q2", mResults.get(0).getQuestionId());
        assertTrue(mResults.get(0).isSuccess());
        // Deleting one of the two stored records leaves exactly one.
        assertEquals(1, mServer.store().list(WQ + "/v1/wrong_questions").size());

        // Id "999" was never created, so the delete fails; the test still expects a result,
        // carrying question id q9 and isSuccess false.
        presenter.deleteWrongQuestion(wrongQuestion("999", "q9"));
        waitForResults(2);
        assertEquals("q9", mResults.get(1).getQuestionId());
        assertFalse(mResults.get(1).isSuccess());
    }

    private static WrongQuestion wrongQuestion(String id, String questionId) throws Exception {
        return new ObjectMapper().readValue("{\"id\":\"" + id + "\",\"question_id\":\"" + questionId + "\"}",
                WrongQuestion.class);
    }

    /**
     * Pumps the main looper so callbacks posted there run, and sleeps 20 ms between checks, for at
     * most 5000 ms. Because it asserts equality, an extra result also fails: waiting for 2 while 3
     * have arrived reports 3.
     */
    private void waitForResults(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (mResults.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, mResults.size());
    }

    /**
     * Every callback is empty, isAddedFragment answers true and getActivity answers null; the test
     * observes the outcome only through the event.
     */
    private static class NoView implements ExCourseAnalyseContainerContract.View {

        @Override
        public void setLoadingIndicator(boolean active) {
        }

        @Override
        public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
        }

        @Override
        public void showErrorIndicator(Throwable throwable) {
        }

        @Override
        public void showToast(int msgId) {
        }

        @Override
        public boolean isAddedFragment() {
            return true;
        }

        @Override
        public Context getActivity() {
            return null;
        }
    }
}
