/*
 * Runs the feedback component against a RestServer serving the feedback service under /feedback
 * and the form service under /forms. setUp binds both base URLs in GlobalHttpConfig, stores form
 * f9 with a required content field, and creates templates mapping the codes course and exam to
 * forms f7 and f9. tearDown logs out, unbinds both URLs and stops the server, so no login or
 * binding carries into the next test. Started intents are built into activities one by one, and
 * Screen.waitFor polls until asynchronous loads show on screen.
 */
package nd.sdp.elearning.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.common.helper.ComponentHelper;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import nd.sdp.elearning.autoform.service.FormService;
import nd.sdp.elearning.autoform.view.MultFormActivity;
import nd.sdp.elearning.feedback.service.FeedbackService;
import nd.sdp.elearning.feedback.util.AuthUtils;
import nd.sdp.elearning.feedback.view.FeedbackActivity;
import servers.ElearningServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feedback page, opened as the exam player opens it (ExpGoPageHelper.toFeedback): it finds the template by its code on the
 * feedback service and opens the template's custom form for a result; the form is filled and saved
 * with the feedback's object. An unknown code shows the load failure; an empty required field is
 * named and nothing is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPageTest {

    private static final String BASE = "/feedback";
    private static final String FORMS = "/forms";

    private final ObjectMapper mMapper = new ObjectMapper();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ElearningServer.installFeedback(mServer, BASE);
        GlobalHttpConfig.bindArgument(FeedbackService.BASE_URL_KEY, mServer.url(BASE));
        GlobalHttpConfig.bindArgument(FormService.BASE_URL_KEY, mServer.url(FORMS));
        // The form is stored under the fixed id f9 so the exam template can point at it, and its
        // content field is marked required.
        mServer.store().put(FORMS + "/v1/forms", "f9", (ObjectNode) mMapper.readTree(
                "{\"title\":\"Exam feedback\",\"fields\":[{\"key\":\"resource_name\",\"label\":\"Question\"},"
                        + "{\"key\":\"content\",\"label\":\"What is wrong\",\"required\":true}]}"));
        // Only f9 is stored as a form; every test here that reaches a form goes through the exam
        // code.
        for (String[] template : new String[][]{{"course", "f7"}, {"exam", "f9"}}) {
            mServer.store().create(BASE + "/v1/templates",
                    mMapper.createObjectNode().put("code", template[0]).put("form_id", template[1]));
        }
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument(FeedbackService.BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(FormService.BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void findsTheTemplateByCodeAndSavesItsFormWithTheFeedbackObject() throws Exception {
        assertTrue(ComponentHelper.isFeedbackComponentExist());
        ExpGoPageHelper.toFeedback(RuntimeEnvironment.getApplication(), "q1", "Paper 1");
        // Idling runs whatever toFeedback posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        final Intent[] started = new Intent[1];
        // Each poll takes the next started intent and drops it unless it targets MultFormActivity.
        Screen.waitFor(() -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && started[0].getComponent().getClassName()
                    .equals(MultFormActivity.class.getName());
        });
        Intent formPage = started[0];
        // The first request the server saw is the template lookup by the code exam.
        assertEquals("/feedback/v1/templates/code/exam", mServer.requests().get(0).path());

        final Activity form = Robolectric.buildActivity(MultFormActivity.class, formPage).setup().get();
        final ViewGroup fields = (ViewGroup) form.findViewById(R.id.ll_form_fields);
        // Once four child views exist, child 1 is the field prefilled with the paper name and
        // child 3 is the required content field.
        Screen.waitFor(() -> fields.getChildCount() == 4);
        assertTrue(Screen.text(form), Screen.text(form).contains("Feedback on: Paper 1"));
        assertEquals("Paper 1", ((EditText) fields.getChildAt(1)).getText().toString());

        // With content still empty, the submit is refused with a toast naming the field's label;
        // the saved list later holds one row, so this press stored nothing.
        form.findViewById(R.id.btn_form_submit).performClick();
        assertEquals("What is wrong must be filled in", ShadowToast.getTextOfLatestToast());
        ((EditText) fields.getChildAt(3)).setText("Answer B is also right");
        form.findViewById(R.id.btn_form_submit).performClick();
        Screen.waitFor(form::isFinishing);
        // Result code 1, plus a dataId extra equal to the new row's id, is what the form returns
        // after saving.
        assertEquals(1, shadowOf(form).getResultCode());
        List<ObjectNode> saved = mServer.store().list(FORMS + "/v1/forms/f9/data");
        assertEquals(1, saved.size());
        assertEquals("Answer B is also right", saved.get(0).path("content").asText());
        // resource_id carries "q1", the first argument given to toFeedback.
        assertEquals("q1", saved.get(0).path("resource_id").asText());
        assertEquals(saved.get(0).path("id").asText(), shadowOf(form).getResultIntent().getStringExtra("dataId"));

        // Passes the form's result back to the feedback activity, which then shows the thank-you
        // toast and finishes.
        shadowOf(feedback).receiveResult(formPage, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("Thank you, your feedback was sent", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void anUnknownCodeShowsTheLoadFailure() throws Exception {
        // "exma" matches no template, so the page shows the load failure and a toast naming the
        // code.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://com.nd.sdp.component.elearning-feedback-comp/feedback?feedbackCode=exma&data={}");
        Activity page = Screen.follow(null, 1500);
        assertTrue(Screen.text(page), Screen.text(page).contains("Failed to load, tap to retry"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("exma"));
    }

    @Test
    public void dataThatIsNotJsonStillOpensTheForm() throws Exception {
        // The data parameter "Paper" is not JSON, yet the template is still looked up and the form
        // still opens.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://com.nd.sdp.component.elearning-feedback-comp/feedback?feedbackCode=exam&data=Paper");
        final Activity[] page = new Activity[1];
        // Each round follows from the page found last time, until that page is a MultFormActivity.
        Screen.waitFor(() -> (page[0] = Screen.follow(page[0], 100)) instanceof MultFormActivity);
        assertEquals("/feedback/v1/templates/code/exam", mServer.requests().get(0).path());
    }

    @Test
    public void theSubNodeAmountIsTheSignedInUsersOrganizations() throws Exception {
        // The organization is stored with a sub_node_amount of 12, and the user's org_exinfo
        // points at its id, so after login AuthUtils reports 12.
        long orgId = mServer.store().create(UcSignIn.BASE_PATH + "/organizations", (ObjectNode) mMapper.readTree(
                "{\"org_name\":\"North School\",\"sub_node_amount\":12}")).path("id").asLong();
        mServer.store().create(UcSignIn.BASE_PATH + "/users", (ObjectNode) mMapper.readTree("{\"login_name\":\"eve\","
                + "\"password\":\"pw\",\"org_exinfo\":{\"org_id\":" + orgId + ",\"org_name\":\"North School\"}}"));
        UCManager.getInstance().login("eve", "pw");
        assertEquals(12, AuthUtils.getSubNodeAmount());
    }
}
