package com.nd.hy.android.sdp.qa;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.ComponentSettings;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.service.protocol.ClientApi;
import com.nd.hy.android.sdp.qa.view.base.ContainerActivity;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.qa.MineQaActivity;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateAskQuestionActivity;
import com.nd.hy.android.sdp.qa.view.qa.detail.QuestionDetailActivity;
import com.nd.hy.android.sdp.qa.view.qa.mine.MyAnswerFragment;
import com.nd.hy.android.sdp.qa.view.qa.mine.MyAttentionQuestionFragment;
import com.nd.hy.android.sdp.qa.view.qa.list.QaMainFragment;
import com.nd.hy.android.sdp.qa.view.qa.search.QuestionSearchActivity;
import com.nd.hy.android.sdp.qa.view.qa.search.QuestionSearchDialogFragment;
import com.nd.sdp.android.centralsdk.dao.ConfigCentralDao;
import com.nd.sdp.uc.UcTestApp;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.uc.account.NdUc;
import com.nd.uc.account.interfaces.IAuthenticationManager;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import servers.CoursesServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The QA component's pages and its course panel event, signed in, against the QA service. */
@RunWith(RobolectricTestRunner.class)
public class QaPagesTest {

    /**
     * Prefix of the component's page URLs; a page name and its query are appended.
     */
    private static final String QA = "cmp://com.nd.sdp.component.ele-qa/";
    private RestServer mServer;
    private ClientApi mApi;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // Serves the QA routes under QA_PATH on the loopback server, given the UC base path as
        // well.
        CoursesServer.installQa(mServer, CoursesServer.QA_PATH, UcSignIn.BASE_PATH);
        // Points the configuration centre at the loopback server, where the entry below is stored;
        // tearDown unbinds it again.
        GlobalHttpConfig.bindArgument(ConfigCentralDao.BASE_URL_KEY, mServer.getBaseUrl());
        // the configuration centre sets no QA limit on users (the limit read last is kept otherwise)
        mServer.store().create("/v0.1/configs", new ObjectMapper().createObjectNode().put("format_code", "com.nd.sdp.component:ele-qa")
                .put("biz_type", "").set("properties", new ObjectMapper().createObjectNode().put("user_qa_limit", "false")));
        // Creates the account "qa" with an unsigned request, then logs in, so the seeded questions
        // and every page act as that user.
        ClientResource cr = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("login_name", "qa").put("password", "pw").toString());
        cr.post();
        UCManager.getInstance().login("qa", "pw");
        // Each array is a component id, a key and its value: the QA host is the loopback QA path,
        // and the e-learning app key is "app-1".
        ComponentSettings.startWith(new String[]{"com.nd.sdp.component.ele-qa", EleQaConfig.KEY_QA_HOST, mServer.url(CoursesServer.QA_PATH)},
                new String[]{ElearningConfigs.CONFIGS_COMPONENT_ID, ElearningConfigs.KEY_APP_KEY, "app-1"});
        // Cleared here and in tearDown, so each test starts with the flag false.
        SdkComponent.sHasInit = false;
        mApp = RuntimeEnvironment.getApplication();
        // Seeding and count checks go through the QA component's own data layer client.
        mApi = QaAppHelper.INSTANCE.getDataLayer().getQaService();
        // Seed: c1 gets two questions and c2 one; the tests below count from these.
        ask("c1", "Where is the fire exit");
        ask("c1", "How long is the course");
        ask("c2", "Who gives the exam");
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument(ConfigCentralDao.BASE_URL_KEY, null);
        SdkComponent.sHasInit = false;
        Loopback.stop(mServer);
    }

    /**
     * Creates a business_course question for the course, with name "Course " plus the id and
     * content of the title plus "?". It blocks until the service answers and returns the new id.
     */
    private String ask(String customId, String title) {
        CreateQuestionVo question = new CreateQuestionVo(customId, "Course " + customId, customId, "business_course",
                null, null, null, null, null, null);
        question.setTitle(title);
        question.setContent(title + "?");
        return mApi.createQuestion(question).toBlocking().first().getId();
    }

    @Test
    public void theCoursePanelListsTheCoursesQuestions() throws Exception {
        // The first answer of the synchronous event names the class of the course panel fragment.
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(mApp, "ele_qa_get_qa_main_fragment", new MapScriptable());
        assertEquals(QaMainFragment.class.getName(), answers[0].get("className"));

        // the component's main page lists courses; a course opens its question panel
        AppFactory.instance().goPage(mApp, QA + "main");
        // The activity Screen.follow returns is the one the checks below use.
        Activity main = Screen.follow(null, 500);
        assertTrue(main instanceof MainActivity);
        // Passing the page text as the message shows what was on screen if the check fails.
        assertTrue(Screen.text(main), Screen.text(main).contains("Course 3"));
        RecyclerView courses = (RecyclerView) main.findViewById(R.id.rv_qa);
        // Clicking the row at index 3 must start a ContainerActivity.
        courses.getChildAt(3).performClick();
        assertTrue(Screen.follow(main, 500) instanceof ContainerActivity);

        // target_id=c1 lists both seeded c1 questions, while c2's question must be absent.
        AppFactory.instance().goPage(mApp, QA + "qa_list?target_id=c1&course_name=Safety");
        Activity page = Screen.follow(null, 1500);
        assertTrue(page instanceof ContainerActivity);
        String text = Screen.text(page);
        assertTrue(text, text.contains("Where is the fire exit") && text.contains("How long is the course"));
        assertFalse(text, text.contains("Who gives the exam"));
    }

    @Test
    public void aQuestionIsAskedAfterTheLimitCheck() throws Exception {
        // Opens the ask page for course c2, which was seeded with one question.
        AppFactory.instance().goPage(mApp, QA + "create_question?target_id=c2&custom_id=c2&target_name=Exams&custom_type=business_course");
        Activity page = Screen.follow(null, 1500);
        assertTrue(page instanceof CreateAskQuestionActivity);
        // the mistake: no title
        page.findViewById(R.id.ele_qa_tv_right_confirm).performClick();
        // Reads the text of the latest toast that Robolectric recorded.
        assertEquals("Give the question a title", ShadowToast.getTextOfLatestToast());
        // the title is typed where the similar questions show
        page.findViewById(R.id.et_title).performClick();
        // Lets the search dialog show before its fragment is looked up by tag.
        Screen.follow(page, 300);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag(QuestionSearchDialogFragment.TAG);
        ((EditText) dialog.getView().findViewById(R.id.et_title)).setText("exam");
        Screen.follow(page, 1000);
        RecyclerView similar = (RecyclerView) dialog.getView().findViewById(R.id.rv_search_list);
        assertEquals("Who gives the exam", ((TextView) similar.getChildAt(0).findViewById(R.id.ele_qa_tv_title)).getText().toString());
        ((EditText) dialog.getView().findViewById(R.id.et_title)).setText("Is the exam open book");
        Screen.follow(page, 1000);
        // The dialog's confirm copies its typed title into the page's title field.
        dialog.getView().findViewById(R.id.ele_qa_tv_right_confirm).performClick();
        assertEquals("Is the exam open book", ((EditText) page.findViewById(R.id.et_title)).getText().toString());
        // Submitting closes the page.
        page.findViewById(R.id.ele_qa_tv_right_confirm).performClick();
        Screen.follow(page, 1000);
        assertTrue(page.isFinishing());
        // The count is read from the service: one seeded plus this one makes 2, which proves the
        // question was stored and not only that the page closed.
        assertEquals(2, mApi.searchQuestionList("c2", 3, null, null, 0, 20, null, false).toBlocking().first().getTotal());
    }

    /** The page made again (as on turning the phone) still asks about the course it was opened for. */
    @Test
    public void aQuestionAskedOnThePageMadeAgainKeepsItsCourse() throws Exception {
        AppFactory.instance().goPage(mApp, QA + "create_question?target_id=c2&custom_id=c2&target_name=Exams&custom_type=business_course");
        Activity first = Screen.follow(null, 1500);
        // The page is built from the first page's intent, then recreate() destroys and rebuilds
        // it, so the title bar must still show target_name "Exams".
        Activity page = Robolectric.buildActivity(CreateAskQuestionActivity.class, first.getIntent()).setup().recreate().get();
        assertEquals("Exams", ((TextView) page.findViewById(R.id.ele_qa_tv_center)).getText().toString());
        ((EditText) page.findViewById(R.id.et_title)).setText("Is the exam open book");
        page.findViewById(R.id.ele_qa_tv_right_confirm).performClick();
        Screen.follow(page, 1000);
        // Two questions under c2 means the rebuilt page stored its question for the course from
        // the intent.
        assertEquals(2, mApi.searchQuestionList("c2", 3, null, null, 0, 20, null, false).toBlocking().first().getTotal());
    }

    /** The texts shown in the centre's tab of that kind. */
    private static String tab(Activity centre, Class<? extends Fragment> kind) {
        ViewPager tabs = (ViewPager) centre.findViewById(R.id.ele_qa_vp_mine);
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            tabs.setCurrentItem(i);
            Fragment tab = ((FragmentActivity) centre).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.ele_qa_vp_mine + ":" + i);
            if (kind.isInstance(tab) && tab.getView() != null) {
                return texts(tab.getView());
            }
        }
        return "";
    }

    private static String texts(View view) {
        // Depth first: a TextView adds its own text and a newline, then each child adds its texts
        // in order; any other view starts from "".
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void theCentresFollowedAndMyAnswersTabsListTheUsersOwn() throws Exception {
        // Asked by "qa" before the switch, so "bo" follows and answers another user's question.
        String exam = ask("c2", "Is the exam open book");
        UCManager.getInstance().logout();
        // Creates "bo" on the loopback server and makes that user the current one.
        Loopback.signUp(mServer, "bo");
        Loopback.signIn("bo");
        mApi.followQuestion(exam).toBlocking().first();
        mApi.createReply(new CreateReplyVo(exam, "Bring one page of notes", null)).toBlocking().first();

        AppFactory.instance().goPage(mApp, QA + "qacenter?from=test");
        Activity centre = Screen.follow(null, 1500);
        // The tabs load from the service, so each check goes through Screen.waitFor instead of
        // being asserted once.
        Screen.waitFor(() -> tab(centre, MyAnswerFragment.class).contains("Bring one page of notes"));
        Screen.waitFor(() -> tab(centre, MyAttentionQuestionFragment.class).contains("Is the exam open book"));
        // "bo" follows only the new question, so the seeded c2 question must not appear in the
        // followed tab.
        assertFalse(tab(centre, MyAttentionQuestionFragment.class).contains("Who gives the exam"));
    }

    @Test
    public void myQaCentreAndAQuestionsDetail() throws Exception {
        AppFactory.instance().goPage(mApp, QA + "qacenter?from=test");
        Activity centre = Screen.follow(null, 1500);
        assertTrue(centre instanceof MineQaActivity);
        String text = Screen.text(centre);
        // The signed-in "qa" asked the seeded questions of both c1 and c2, and the centre shows
        // both.
        assertTrue(text, text.contains("Where is the fire exit") && text.contains("Who gives the exam"));
        // the centre's search: words of a title or text
        centre.findViewById(R.id.tv_right).performClick();
        Activity search = Screen.follow(centre, 1000);
        assertTrue(search instanceof QuestionSearchActivity);
        ((EditText) search.findViewById(R.id.et_title)).setText("fire");
        search.findViewById(R.id.ele_qa_tv_right_confirm).performClick();
        Screen.follow(search, 1000);
        text = Screen.text(search);
        assertTrue(text, text.contains("Where is the fire exit") && !text.contains("Who gives the exam"));

        // A new c3 question with two replies, so the detail page must read "2 answers".
        String id = ask("c3", "Where are the slides");
        mApi.createReply(new CreateReplyVo(id, "In the course files", null)).toBlocking().first();
        mApi.createReply(new CreateReplyVo(id, "Ask the teacher", null)).toBlocking().first();
        AppFactory.instance().goPage(mApp, QA + "question_detail?question_id=" + id);
        Activity detail = Screen.follow(null, 1500);
        assertTrue(detail instanceof QuestionDetailActivity);
        text = Screen.text(detail);
        assertTrue(text, text.contains("Where are the slides") && text.contains("2 answers"));
        assertTrue(text, text.contains("In the course files") && text.contains("Ask the teacher"));
        // the user likes the first answer: its count comes back from the service
        RecyclerView answers = (RecyclerView) detail.findViewById(R.id.ele_qa_rv_list);
        // The first answer's like count reads "0" before any like.
        TextView likes = (TextView) answers.getChildAt(0).findViewById(R.id.tv_praise_count);
        assertEquals("0", likes.getText().toString());
        likes.performClick();
        Screen.follow(detail, 1000);
        // Looked up again after the wait; it must then read "1" and be selected.
        likes = (TextView) answers.getChildAt(0).findViewById(R.id.tv_praise_count);
        assertEquals("1", likes.getText().toString());
        assertTrue(likes.isSelected());
    }

    @Test
    public void aBoundThirdPartyAccountSignsInAndItsNextSearchIsAccepted() throws Exception {
        // The UC SDK managers are reset and configured again before NdUc is used.
        UcTestApp.forgetSdkManagers();
        UcTestApp.configureSdk();
        IAuthenticationManager auth = NdUc.getIAuthenticationManager();
        // "qa" signs in through the SDK and binds the third-party account (open id, app id, type
        // "weixin", token); UcAdapterComponent.logout then leaves UCManager a guest.
        auth.login("qa", "pw", null, null);
        auth.getCurrentUser().bindThirdAccount("wx-open-1", "wx-app", "weixin", "wx-temp-token");
        UcAdapterComponent.logout();
        assertTrue(UCManager.getInstance().isGuest());

        // the third-party SDK's sign-in, then its success page
        auth.thirdLogin("wx-open-1", "wx-app", "weixin", "wx-temp-token", null);
        AppFactory.instance().goPage(mApp, "cmp://com.nd.sdp.uc_component/third_login_success");
        Screen.follow(null, 1000);
        // After the success page, UCManager's user must match the SDK's user.
        assertEquals(auth.getCurrentUser().getCurrentUserId(), UCManager.getInstance().getCurrentUserId());
        // Both seeded c1 questions come back, so the service accepts the request made after the
        // third-party sign-in.
        assertEquals(2, mApi.searchQuestionList("c1", 3, null, null, 0, 20, null, false).toBlocking().first().getTotal());
    }

    @Test
    public void theSearchFindsWordsWithASpaceAndChineseWords() throws Exception {
        // A Chinese title in c3, for the second search.
        ask("c3", "消防通道在哪里");
        AppFactory.instance().goPage(mApp, QA + "qacenter?from=test");
        Activity centre = Screen.follow(null, 1500);
        centre.findViewById(R.id.tv_right).performClick();
        Activity search = Screen.follow(centre, 1000);
        // Each pair is a query and a title it must find: "fire exit" holds a space, and neither
        // result may list "Who gives the exam".
        for (String[] words : new String[][]{{"fire exit", "Where is the fire exit"}, {"消防通道", "消防通道在哪里"}}) {
            ((EditText) search.findViewById(R.id.et_title)).setText(words[0]);
            search.findViewById(R.id.ele_qa_tv_right_confirm).performClick();
            Screen.follow(search, 1000);
            String text = Screen.text(search);
            assertTrue(text, text.contains(words[1]) && !text.contains("Who gives the exam"));
        }
    }
}
