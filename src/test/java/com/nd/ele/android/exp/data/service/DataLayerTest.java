/*
 * Checks DataLayer's services against the loopback server. setUp binds the gateway and answer base
 * URLs and seeds online exam details e1 and e2 in the gateway store; tearDown unbinds both. One
 * test reads e2's detail and asks for a missing e3. Another builds answer container configs with
 * OnlineExamConfig from each detail. The last compares the answer service's time with the local
 * clock.
 */
package com.nd.ele.android.exp.data.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
import com.nd.ele.android.exp.period.vp.online.util.OnlineExamConfig;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.RetrofitError;
import servers.ElearningServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The exam player's data layer on the loopback services: an online exam's detail from the
 * gateway (and an unknown exam refused), the answer container it starts, the answer service's time.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private static final String GATEWAY = "/exam-gateway";
    private static final String ANSWER = "/exam-answer";

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ElearningServer.installExamAnswer(mServer, ANSWER);
        // The gateway base gets a trailing slash; the request for e2 is still expected at
        // "/exam-gateway/v2/online_exam_details/e2", with single slashes.
        GlobalHttpConfig.bindArgument(BaseManager.ONLINE_EXAM_GATEWAY_BASE_URL_KEY, mServer.url(GATEWAY) + "/");
        GlobalHttpConfig.bindArgument(BaseManager.ANSWER_BASE_URL_KEY, mServer.url(ANSWER));
        ObjectMapper mapper = new ObjectMapper();
        // e1 is answered in one go (answer mode 0) and its analysis hides the questions' scores
        String[][] exams = {{"e1", "Safety rules", "false", "0", "false"}, {"e2", "Fire drill", "true", "1", "null"}};
        // Each row becomes a detail keyed by its id; the record's exam_id is "paper-" plus the id
        // and its sessions are "p-" and "s-" plus the id, with both user sessions at status 2 and
        // score 80.5.
        for (String[] exam : exams) {
            mServer.store().put(GATEWAY + "/v2/online_exam_details", exam[0], (ObjectNode) mapper.readTree(
                    "{\"exam_id\":\"paper-" + exam[0] + "\",\"exam_name\":\"" + exam[1] + "\","
                            + "\"server_time\":\"2026-12-13T08:00:00.000+0800\",\"passed\":" + exam[2] + ","
                            + "\"periodic_exam\":{\"description\":\"About " + exam[1] + "\"},"
                            + "\"periodic_exam_session\":{\"id\":\"p-" + exam[0] + "\",\"exam\":{\"name\":\"" + exam[1] + "\","
                            + "\"mark_strategy\":{},\"analysis_strategy\":{\"show_question_score\":" + exam[4] + "}}},"
                            + "\"online_exam\":{\"id\":\"" + exam[0] + "\",\"name\":\"" + exam[1] + "\",\"show_score\":false,"
                            + "\"answer_config\":{\"answer_mode\":" + exam[3] + "}},"
                            + "\"user_exam_session\":{\"id\":\"s-" + exam[0] + "\",\"status\":2,\"score\":80.5}}"));
        }
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(BaseManager.ONLINE_EXAM_GATEWAY_BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(BaseManager.ANSWER_BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void readsAnOnlineExamsDetailAndRefusesAnUnknownOne() {
        DataLayer dataLayer = new DataLayer();
        OnlineExamDetail detail = dataLayer.getOnlineExamGatewayService().getOnlineExamDetail("e2")
                .toBlocking().single();
        assertEquals("/exam-gateway/v2/online_exam_details/e2", mServer.lastRequest().path());
        assertEquals("Fire drill", detail.getExamName());
        assertEquals("paper-e2", detail.getExamId());
        assertTrue(detail.getPassed());
        assertFalse(detail.getOnlineExam().showScore());
        assertEquals("s-e2", detail.getUserExamSession().getUserExamSessionId());
        // A delta of 0 demands the exact 80.5 stored in the record.
        assertEquals(80.5, detail.getUserExamSession().getScore(), 0);
        // formatLong turns the stored server_time string into milliseconds since the epoch, taking
        // its +0800 offset into account.
        assertEquals(1797120000000L, TimeUtils.formatLong(detail.getServerTime()));

        // The store has no e3 key, so the service answers 404 and Retrofit raises a RetrofitError
        // from the blocking call.
        try {
            dataLayer.getOnlineExamGatewayService().getOnlineExamDetail("e3").toBlocking().single();
            fail("an unknown exam has no detail");
        } catch (RetrofitError e) {
            assertEquals(404, e.getResponse().getStatus());
        }
    }

    @Test
    public void theAnswerContainerOfAnOnlineExamFollowsItsDetail() {
        DataLayer dataLayer = new DataLayer();
        // e1 has answer_mode 0 and show_question_score false; its config is expected to have
        // problem type 3, submit button type 2 and result show mode 1.
        StandardResponseContainerConfig single = OnlineExamConfig.getStandardResponseBuilder("s-e1",
                dataLayer.getOnlineExamGatewayService().getOnlineExamDetail("e1").toBlocking().single()).build();
        assertEquals(3, single.getProblemType());
        assertEquals(2, single.getSubmitConfig().getSubmitAnswerBtnType());
        assertEquals(1, single.getResultShowMode());
        assertEquals("About Safety rules", single.getResponseDescribe());
        // show_score=false in the result component URL comes from e1's online_exam record.
        assertEquals("cmp://com.nd.sdp.component.elearning-exam-player/online_exam_score_result"
                + "?show_score=false&is_ai_rst=false", single.getResultCmp());

        // e2 has answer_mode 1 and gives problem type 1, button type 0 and mode 0; the session id
        // passed in is kept as given.
        StandardResponseContainerConfig paper = OnlineExamConfig.getStandardResponseBuilder("s-e2",
                dataLayer.getOnlineExamGatewayService().getOnlineExamDetail("e2").toBlocking().single()).build();
        assertEquals(1, paper.getProblemType());
        assertEquals(0, paper.getSubmitConfig().getSubmitAnswerBtnType());
        assertEquals(0, paper.getResultShowMode());
        assertEquals("s-e2", paper.getSessionId());
        assertTrue(paper.isOnlineExam());
    }

    @Test
    public void theServerTimeIsTheAnswerServicesClock() {
        // getServerTime returns a plain long synchronously; it must lie between one second before
        // the call and one second after it returns.
        long before = System.currentTimeMillis() - 1000;
        long time = new DataLayer().getAnswerService().getServerTime();
        // Both values go into the failure message so a miss shows how far apart they were.
        assertTrue(time + " " + before, time >= before && time <= System.currentTimeMillis() + 1000);
    }
}
