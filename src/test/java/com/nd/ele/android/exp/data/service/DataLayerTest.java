package com.nd.ele.android.exp.data.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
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
 * gateway (and an unknown exam refused), the answer service's time.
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
        GlobalHttpConfig.bindArgument(BaseManager.ONLINE_EXAM_GATEWAY_BASE_URL_KEY, mServer.url(GATEWAY) + "/");
        GlobalHttpConfig.bindArgument(BaseManager.ANSWER_BASE_URL_KEY, mServer.url(ANSWER));
        ObjectMapper mapper = new ObjectMapper();
        String[][] exams = {{"e1", "Safety rules", "false"}, {"e2", "Fire drill", "true"}};
        for (String[] exam : exams) {
            mServer.store().put(GATEWAY + "/v2/online_exam_details", exam[0], (ObjectNode) mapper.readTree(
                    "{\"exam_id\":\"paper-" + exam[0] + "\",\"exam_name\":\"" + exam[1] + "\","
                            + "\"server_time\":\"2026-12-13T08:00:00.000+0800\",\"passed\":" + exam[2] + ","
                            + "\"online_exam\":{\"id\":\"" + exam[0] + "\",\"name\":\"" + exam[1] + "\",\"show_score\":false},"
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
        assertEquals(80.5, detail.getUserExamSession().getScore(), 0);
        assertEquals(1797120000000L, TimeUtils.formatLong(detail.getServerTime()));

        try {
            dataLayer.getOnlineExamGatewayService().getOnlineExamDetail("e3").toBlocking().single();
            fail("an unknown exam has no detail");
        } catch (RetrofitError e) {
            assertEquals(404, e.getResponse().getStatus());
        }
    }

    @Test
    public void theServerTimeIsTheAnswerServicesClock() {
        long before = System.currentTimeMillis() - 1000;
        long time = new DataLayer().getAnswerService().getServerTime();
        assertTrue(time + " " + before, time >= before && time <= System.currentTimeMillis() + 1000);
    }
}
