package nd.sdp.elearning.feedback;

import android.app.Activity;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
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

import nd.sdp.elearning.feedback.service.FeedbackService;
import nd.sdp.elearning.feedback.view.FeedbackActivity;
import servers.ElearningServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The feedback page, opened as the exam player opens it: it finds the template by its code on the
 * feedback service and goes on to the template's form; an unknown code shows the load failure.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPageTest {

    private static final String BASE = "/feedback";

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ElearningServer.installFeedback(mServer, BASE);
        GlobalHttpConfig.bindArgument(FeedbackService.BASE_URL_KEY, mServer.url(BASE));
        ObjectMapper mapper = new ObjectMapper();
        for (String[] template : new String[][]{{"course", "form-7"}, {"exam", "form-9"}}) {
            ObjectNode item = mapper.createObjectNode().put("code", template[0]).put("form_id", template[1]);
            mServer.store().create(BASE + "/v1/templates", item);
        }
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(FeedbackService.BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void findsTheTemplateByCodeAndShowsTheFailureOfAnUnknownCode() throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://com.nd.sdp.component.elearning-feedback-comp/feedback?feedbackCode=exam"
                        + "&data={\"resource_type\":\"exam\",\"resource_id\":\"q1\",\"resource_name\":\"Paper 1\"}");
        Activity page = Screen.follow(null, 1500);
        assertTrue(String.valueOf(page), page instanceof FeedbackActivity);
        assertEquals("/feedback/v1/templates/code/exam", mServer.lastRequest().path());
        assertTrue(Screen.text(page), !Screen.text(page).contains("Failed to load"));

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://com.nd.sdp.component.elearning-feedback-comp/feedback?feedbackCode=exma&data={}");
        page = Screen.follow(null, 1500);
        assertTrue(Screen.text(page), Screen.text(page).contains("Failed to load, tap to retry"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("exma"));
    }
}
