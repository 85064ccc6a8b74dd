/*
 * Builds the QA ClientApi by hand from DataClientModule's providers, after signing in "qa" and
 * starting the QA host and app key settings as the component's init does. It asks three questions
 * and checks that the app key reaches the request header. It then lists and searches course c1 and
 * follows one question twice. Last, it signs out and expects a guest's question to fail with a
 * BizException carrying the operation-failed hint, while the store still holds three questions.
 */
package com.nd.hy.android.sdp.qa.service;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.ComponentSettings;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.service.exception.BizException;
import com.nd.hy.android.sdp.qa.service.inject.module.DataClientModule;
import com.nd.hy.android.sdp.qa.service.protocol.ClientApi;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import servers.CoursesServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The QA REST client as DataClientModule makes it, signed as the UC user, against the QA service. */
@RunWith(RobolectricTestRunner.class)
public class QaClientApiTest {

    /**
     * Component id under which the QA host is set and the QA configuration is read.
     */
    private static final String QA_COMPONENT = "com.nd.sdp.component.ele-qa";
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        CoursesServer.installQa(mServer, CoursesServer.QA_PATH, UcSignIn.BASE_PATH);
        // Creates the account "qa" with an unsigned request before UCManager logs in with it.
        ClientResource cr = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("login_name", "qa").put("password", "pw").toString());
        cr.post();
        UCManager.getInstance().login("qa", "pw");
        ComponentSettings.startWith(new String[]{QA_COMPONENT, EleQaConfig.KEY_QA_HOST, mServer.url(CoursesServer.QA_PATH)},
                new String[]{ElearningConfigs.CONFIGS_COMPONENT_ID, ElearningConfigs.KEY_APP_KEY, "app-1"});
        // as the QA component's init does
        EleQaConfig.getInstance().init(AppFactory.instance().getConfigManager().getEnvironment(), QA_COMPONENT);
        // Reads the settings just started, among them the app key "app-1" that the header check
        // below looks for.
        ElearningConfigs.init(AppFactory.instance().getConfigManager().getEnvironment());
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    /**
     * A business_course question for the course, named "Course " plus the id, with the title plus
     * "?" as its content.
     */
    private static CreateQuestionVo question(String customId, String title) {
        CreateQuestionVo question = new CreateQuestionVo(customId, "Course " + customId, customId, "business_course",
                null, null, null, null, null, null);
        question.setTitle(title);
        question.setContent(title + "?");
        return question;
    }

    @Test
    public void questionsAreAskedSearchedAndFollowed() {
        // Each provider is called directly and passed in the order provideClientApi takes them.
        DataClientModule module = new DataClientModule();
        ClientApi api = module.provideClientApi(module.providerLog(), module.provideConverter(),
                module.provideRequestInterceptor(), module.provideErrorHandler(), module.provideClient());

        String fire = api.createQuestion(question("c1", "Where is the fire exit")).toBlocking().first().getId();
        api.createQuestion(question("c1", "How long is the course")).toBlocking().first();
        api.createQuestion(question("c2", "Who gives the exam")).toBlocking().first();
        // The app key "app-1" set through ComponentSettings must appear in the last request's
        // X-Gaea-Authorization header.
        assertTrue(mServer.lastRequest().header("X-Gaea-Authorization").contains("app-1"));

        // Only the two c1 questions count; the c2 question is left out.
        QuestionList inCourse = api.getQuestionList(1, 0, 10, "c1").toBlocking().first();
        assertEquals(2, inCourse.getTotal());
        // "fire" matches one of the two c1 titles.
        QuestionList found = api.searchQuestionList("c1", 1, "fire", null, 0, 10, null, false).toBlocking().first();
        assertEquals(1, found.getTotal());
        assertEquals("Where is the fire exit", found.getItems().get(0).getTitle());

        api.followQuestion(fire).toBlocking().first();
        // Following the same question a second time still leaves its follow count at 1.
        api.followQuestion(fire).toBlocking().first();
        assertEquals(1, api.getQuestion(fire).toBlocking().first().getFollowCount());

        // the mistake: a guest asks; the service refuses the unsigned request
        UCManager.getInstance().logout();
        try {
            // The same api instance, now used with no UC user signed in.
            api.createQuestion(question("c1", "Anonymous question")).toBlocking().first();
            fail("a guest's question was stored");
        } catch (BizException e) {
            // the platform's HttpURLConnection reports a 401 without a challenge as an I/O error,
            // so the user gets the operation-failed hint
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ele_qa_operation_fail_hint), e.getMessage());
        }
        // Three stored questions means the refused question was not stored.
        assertEquals(3, mServer.store().list(CoursesServer.QA_PATH + "/v1/questions").size());
    }
}
