/*
 * Tests the answer data path of the exam core against the loopback answer service. A two-part
 * paper parsed with Jackson is turned by ExpPaperManager into quiz ids and answer-card entries,
 * which are kept with the ProblemContext in the ExpCacheManager singleton. Each test fetches the
 * session's paper answer first, then submits changed answers through ExpAnswerSubmitManager. The
 * first test reads those answers back into a fresh context. The cache and the server store are
 * shared state, so the cache is cleared around every test and again by each openPaper call.
 */
package com.nd.ele.android.exp.core.data.manager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import servers.ElearningServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The answering's own data: a paper of two parts becomes the quiz indexes and answer card, the
 * answers given go to the loopback answer service once, a new context reads them back, and a
 * paper handed in takes no more answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpAnswerRoundTripTest {

    /**
     * Base path the answer service is mounted on; stored records are keyed by this prefix plus the
     * resource path, e.g. "/exam-answer/v1/user_paper_answers".
     */
    private static final String ANSWER = "/exam-answer";
    /**
     * Answer contents in the QTI response JSON shape, keyed by response id; CHOICE_AC carries two
     * values, so the round trip also covers a multi-choice answer.
     */
    private static final String CHOICE_B = "{\"RESPONSE_1-1\":{\"state\":\"\",\"value\":[\"B\"]}}";
    private static final String CHOICE_AC = "{\"RESPONSE_1-1\":{\"state\":\"\",\"value\":[\"A\",\"C\"]}}";

    private RestServer mServer;
    private final ObjectMapper mMapper = new ObjectMapper();

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ElearningServer.installExamAnswer(mServer, ANSWER);
        // Points BaseManager's answer URL at the loopback server; tearDown binds null again so no
        // later test reaches a stopped server.
        GlobalHttpConfig.bindArgument(BaseManager.ANSWER_BASE_URL_KEY, mServer.url(ANSWER));
        // Seeds session s1's paper answer with status 0; getUserPaperAnswer reads this record,
        // after which isUnStart is expected to be true.
        mServer.store().put(ANSWER + "/v1/user_paper_answers", "s1",
                (ObjectNode) mMapper.readTree("{\"session_id\":\"s1\",\"status\":0,\"answer_time\":600}"));
        // ExpCacheManager is a process-wide singleton, so leftovers from another test are dropped
        // before this one starts.
        ExpCacheManager.getInstance().clear();
    }

    @After
    public void tearDown() {
        ExpCacheManager.getInstance().clear();
        GlobalHttpConfig.bindArgument(BaseManager.ANSWER_BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void answersGoToTheAnswerServiceOnceAndComeBack() throws Exception {
        // The session id matches the seeded record's key, and problem type 1 matches what
        // openPaper sets on the context.
        ExpCoreConfig config = new ExpCoreConfig.Builder().setSessionId("s1").setProblemType(1).build();
        ProblemContext context = openPaper();
        // Worked case: part one holds q1 and q2 at indexes 0 and 1, part two holds q3 at index 2,
        // so there are three quizzes and two card entries, the second holding only [2].
        assertEquals(3, context.getQuizTotalCount());
        assertEquals(2, ExpCacheManager.getInstance().getAnswerCardInfoList().size());
        assertEquals(Arrays.asList(2), ExpCacheManager.getInstance().getAnswerCardInfoList().get(1).getQuizIndexes());
        assertEquals("q3", ExpPaperManager.findQuizIdByIndex(2));
        // An id that is not in the paper yields -1 rather than an exception.
        assertEquals(-1, ExpPaperManager.findQuizIndexById("q9"));

        assertTrue(ExpAnswerObtainManager.getUserPaperAnswer(config).toBlocking().single());
        assertTrue(ExpCacheManager.getInstance().isUnStart());
        assertEquals("s1", ExpCacheManager.getInstance().getUserPaperAnswerId());

        // Quizzes 0 and 2 are answered and quiz 1 is left empty; each answer is marked as waiting
        // to be submitted.
        context.getUserAnswerIfNullCreate(0).syncSetContentAndSetWaitSubmitState(CHOICE_B);
        context.getUserAnswerIfNullCreate(2).syncSetContentAndSetWaitSubmitState(CHOICE_AC);
        // Two answers were waiting, so two entries come back and two question answers end up in
        // the store.
        List<?> kept = ExpAnswerSubmitManager.submitAnswerInAll(context, config).toBlocking().single();
        assertEquals(2, kept.size());
        assertTrue(context.getUserAnswer(0).isSuccessSubmit());
        assertEquals(2, mServer.store().list(ANSWER + "/v1/user_question_answers").size());
        // nothing changed since: nothing is sent again
        assertNull(ExpAnswerSubmitManager.submitAnswerInAll(context, config).toBlocking().single());

        // openPaper clears the cache and builds a new context, so anything found afterwards must
        // come from the service.
        ProblemContext reopened = openPaper();
        assertTrue(ExpAnswerObtainManager.getUserAnswerInfoList(reopened, config).toBlocking().single());
        // Done count 2: quizzes 0 and 2, read back from the service.
        assertEquals(2, reopened.getDoneCount());
        assertEquals(CHOICE_AC, reopened.getUserAnswer(2).getContentStr());
        assertEquals(16, reopened.getUserAnswer(2).getResult());
        // Expected 1, the index of the only quiz left unanswered.
        assertEquals(1, ExpAnswerObtainManager.getFirstResponsePosition(reopened));
    }

    @Test
    public void aPaperHandedInTakesNoMoreAnswers() throws Exception {
        ExpCoreConfig config = new ExpCoreConfig.Builder().setSessionId("s1").setProblemType(1).build();
        ProblemContext context = openPaper();
        // Fetched while the stored status is still 0; the record is overwritten only after this.
        ExpAnswerObtainManager.getUserPaperAnswer(config).toBlocking().single();
        // Replaces s1's record with status 2, so the cache saw an open paper but the service now
        // holds one in that state.
        mServer.store().put(ANSWER + "/v1/user_paper_answers", "s1",
                (ObjectNode) mMapper.readTree("{\"session_id\":\"s1\",\"status\":2}"));

        Answer answer = context.getUserAnswerIfNullCreate(1);
        answer.syncSetContentAndSetWaitSubmitState(CHOICE_B);
        // toBlocking().single() rethrows the stream's error, so the refusal surfaces here as
        // ExpBizException.
        try {
            ExpAnswerSubmitManager.submitAnswerInAll(context, config).toBlocking().single();
            fail("a paper handed in takes no answers");
        } catch (ExpBizException e) {
            assertEquals("ELEARNING-ANSWER-API/FINISHED", e.getCode());
        }
        // After the refusal the answer stays in the submitting state and no question answer
        // reaches the store.
        assertTrue(answer.isSubmitting());
        assertTrue(mServer.store().list(ANSWER + "/v1/user_question_answers").isEmpty());
    }

    /** A paper of two parts: q1, q2 and q3. */
    private ProblemContext openPaper() throws Exception {
        // Dropped first so card info from a previous call does not carry over into this context.
        ExpCacheManager.getInstance().clear();
        Paper paper = mMapper.readValue("{\"id\":\"p1\",\"parts\":["
                + "{\"title\":\"Choices\",\"paper_questions\":[{\"id\":\"q1\",\"scores\":[2]},{\"id\":\"q2\",\"scores\":[2]}]},"
                + "{\"title\":\"More choices\",\"paper_questions\":[{\"id\":\"q3\",\"scores\":[3]}]}]}", Paper.class);
        ProblemContext context = new ProblemContext();
        context.setProblemType(1);
        // Fills the index-to-id mapping and the answer card list that the tests read through
        // ExpPaperManager and ExpCacheManager.
        ExpPaperManager.initQuizIdAndAnswerCardInfo(context, paper.getParts());
        ExpCacheManager.getInstance().setProblemContext(context);
        return context;
    }
}
