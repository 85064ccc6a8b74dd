/*
 * Drives the course-exercise component end to end against a loopback REST server and checks both
 * the screens and the records the server stored. setUp starts the server, signs up and signs in a
 * user, and initialises the component and its config with the server's URLs. It then seeds user
 * figures, a two-chapter catalog and one knowledge point. Each test opens pages through
 * AppFactory.goPage, and the open and started helpers pick up the next started activity.
 * Activities made through mScreens are destroyed in tearDown before the config is cleared and the
 * server stops.
 */
package com.nd.ele.exercise.sdp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.ExpScreens;
import com.nd.ele.android.exp.core.container.brush.StandardBrushContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.exercise.config.EleExerciseConfig;
import com.nd.ele.exercise.view.ExerciseActivity;
import com.nd.ele.exercise.view.ExerciseCatalogFragment;
import com.nd.ele.exercise.view.ExerciseReportActivity;
import com.nd.ele.exercise.view.ExerciseResultActivity;
import com.nd.ele.exercise.view.StartExerciseActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course exercises joined to the app: page "index" of the component opens a course's
 * exercises through AppFactory.goPage; the user's figures and the catalog come from the loopback
 * exercise services; a chapter opens, a section's exercise makes a session of its questions and
 * the exam player opens it; a chapter without questions says so and makes none; the smart
 * exercise makes a session of the whole course. Page "result" shows a session's result and what
 * to learn next.
 */
@RunWith(RobolectricTestRunner.class)
public class EleExerciseComponentTest {

    /**
     * Path prefixes on the loopback server; mServer.url turns them into the full URLs the config
     * is given, and store keys are built on them.
     */
    private static final String GATEWAY = "/exercise-gateway";
    private static final String API = "/exercise";
    /**
     * Page names and their query strings are appended to this component URI, both for goPage and
     * when checking the player's result_cmp extra.
     */
    private static final String COMPONENT = "cmp://com.nd.sdp.component.e-exercise-course/";
    /**
     * Collection in which the server keeps created exercise sessions; the index test counts its
     * entries after each start.
     */
    private static final String SESSIONS = API + "/v1/exercise_sessions";

    private final ObjectMapper mMapper = new ObjectMapper();
    /**
     * Every activity made through this holder is destroyed in tearDown, so no page of one test
     * outlives it.
     */
    private final ExpScreens mScreens = new ExpScreens();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        long userId = Loopback.signUp(mServer, "learner");
        Loopback.signIn("learner");
        EleExerciseComponent.init();
        // Points the exercise config at the gateway and API prefixes of this test's server;
        // tearDown resets both to null.
        EleExerciseConfig.init(mServer.url(GATEWAY), mServer.url(API));
        // Figures for course c1, which the index page shows as "10 questions in all, 4 done".
        mServer.store().put(API + "/v1/users/" + userId + "/course_tag_stats", "c1", json(
                "{'question_count':10,'done_question_count':4,'right_question_count':3}"));
        // Chapter one totals its two sections (5 + 3 = 8 questions, 4 done, shown as "4/8"). Once
        // chapter one is expanded, the rows read 0 chapter one, 1 alarms, 2 exits, 3 chapter two,
        // which has no questions.
        mServer.store().put(GATEWAY + "/v1/courses/c1", "catalog", json("{'id':'c1','name':'Fire safety','children':["
                + "{'id':'ch1','name':'Chapter one','question_count':8,'done_question_count':4,'children':["
                + "{'id':'s11','name':'Section alarms','question_count':5,'done_question_count':4},"
                + "{'id':'s12','name':'Section exits','question_count':3,'done_question_count':0}]},"
                + "{'id':'ch2','name':'Chapter two','question_count':0,'done_question_count':0}]}"));
        // The single knowledge point for the second tab, where 1 done of 3 appears as "1/3".
        mServer.store().create(GATEWAY + "/v1/courses/c1/knowledges", json(
                "{'id':'k1','knowledge_id':'kk1','title':'Smoke detectors','question_count':3,'done_question_count':1}"));
    }

    @After
    public void tearDown() {
        mScreens.destroyAll();
        // Clears the config so a later test starts from its own init.
        EleExerciseConfig.init(null, null);
        Loopback.stop(mServer);
    }

    @Test
    public void indexPageStartsExercises() throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), COMPONENT + "index?course_id=c1&course_title=Fire%20safety");
        // Fails unless the started page is ExerciseActivity, then creates it from the started
        // intent.
        final Activity index = open(ExerciseActivity.class);
        // Figures and catalog load asynchronously, so the test waits for their text before
        // asserting.
        Screen.waitFor(() -> Screen.text(index).contains("10 questions in all, 4 done"));
        Screen.waitFor(() -> Screen.text(index).contains("Chapter two"));
        String shown = Screen.text(index);
        assertTrue(shown, shown.contains("Fire safety") && shown.contains("30") && shown.contains("Chapter one"));
        assertTrue(shown, shown.contains("4/8"));
        // the knowledge points' tab
        ((ViewPager) index.findViewById(R.id.viewPager)).setCurrentItem(1);
        Screen.waitFor(() -> Screen.text(index).contains("Smoke detectors"));
        assertTrue(Screen.text(index), Screen.text(index).contains("1/3"));
        ((ViewPager) index.findViewById(R.id.viewPager)).setCurrentItem(0);

        // The catalog tab is selected again first because catalogList returns the first visible
        // RecyclerView it meets.
        RecyclerView catalog = catalogList(index);
        // Expanding chapter one inserts its two sections, which moves chapter two to row 3.
        row(catalog, 0).findViewById(R.id.iv_instructions_icon).performClick();
        Screen.waitFor(() -> Screen.text(index).contains("Section alarms"));
        // a chapter without questions: said, and no session
        row(catalog, 3).performClick();
        Screen.waitFor(() -> Screen.text(index).contains("This part has no exercise questions"));
        // No activity was started, which shows that no session page opened for the empty chapter.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);

        // Row 1 is the alarms section, s11.
        row(catalog, 1).performClick();
        final Activity start = open(StartExerciseActivity.class);
        assertTrue(Screen.text(start), Screen.text(start).contains("Section alarms"));
        start.findViewById(R.id.btn_start).performClick();
        Intent player = started();
        // A section exercise opens the brush container, while the smart exercise below opens the
        // response container.
        assertEquals(StandardBrushContainerActivity.class.getName(), pageOf(player));
        // the player comes back to this component's result page of the session
        assertTrue(player.getStringExtra("result_cmp"), player.getStringExtra("result_cmp").startsWith(COMPONENT + "result?session_id="));
        // and with the exercise's own settings: it does not turn the page by itself
        assertEquals(false, player.getSerializableExtra("is_can_auto_change_page"));
        List<ObjectNode> sessions = mServer.store().list(SESSIONS);
        // Exactly one session exists, tagged by catalogue with the section id as its value.
        assertEquals(1, sessions.size());
        assertEquals("catalogue", sessions.get(0).get("tag_type").asText());
        assertEquals("s11", sessions.get(0).get("tag_value").asText());

        index.findViewById(R.id.btn_smart_exercise).performClick();
        player = started();
        assertEquals(StandardResponseContainerActivity.class.getName(), pageOf(player));
        assertEquals(2, mServer.store().list(SESSIONS).size());
        // The test reads the second stored session as the smart one.
        assertTrue(mServer.store().list(SESSIONS).get(1).get("smart").asBoolean());
    }

    @Test
    public void resultPagesAndEvents() throws Exception {
        // Session 9 has 3 correct of 6 done, which both result pages must show as 50%. Its
        // knowledge entry has 4 questions, 1 wrong and a 0.75 rate, shown as 75%.
        mServer.store().put(GATEWAY + "/v1/exercise_sessions/9", "result", json("{'exercise_result':{'session_id':'9',"
                + "'total_question':6,'done_question':6,'correct_question':3},"
                + "'next_course_tag':{'tag_type':'catalogue','tag_value':'s12','tag_name':'Section exits'},"
                + "'knowledge_stats':[{'title':'Alarms','total_question':4,'wrong_question':1,'correct_rate':0.75}]}"));
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), COMPONENT
                + "result?session_id=9&latest_time=1&course_id=c1&tag_type=catalogue&tag_value=s11&tag_name=alarms");
        final Activity result = open(ExerciseResultActivity.class);
        Screen.waitFor(() -> Screen.text(result).contains("6 questions done, accuracy 50%"));
        assertTrue(Screen.text(result), Screen.text(result).contains("Next to learn: chapter Section exits"));

        // the smart exercise's report: by knowledge point
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), COMPONENT
                + "smart_result?session_id=9&latest_time=1&course_id=c1");
        final Activity report = open(ExerciseReportActivity.class);
        Screen.waitFor(() -> Screen.text(report).contains("Alarms"));
        String shown = Screen.text(report);
        assertTrue(shown, shown.contains("6 questions done, accuracy 50%") && shown.contains("4 questions")
                && shown.contains("1 wrong") && shown.contains("Accuracy 75%"));

        // The event is sent with an empty map; the first answer must name the catalog fragment
        // class.
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(result,
                "com.nd.ele.exercise.GetCatalogFragmentClass", new MapScriptable());
        assertEquals(ExerciseCatalogFragment.class.getName(), answers[0].get("className"));
    }

    /**
     * Single quotes become double quotes so the JSON literals stay readable, which means a value
     * cannot contain an apostrophe.
     */
    private ObjectNode json(String text) throws Exception {
        return (ObjectNode) mMapper.readTree(text.replace('\'', '"'));
    }

    /**
     * Waits for the next started intent, checks that its class is the expected type, and makes the
     * activity through mScreens.
     */
    private <T extends Activity> T open(Class<T> type) throws Exception {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return mScreens.make(type, intent);
    }

    private Intent started() throws Exception {
        // A one-element array lets the lambda store the intent it polled; waitFor repeats the poll
        // until it is non-null.
        final Intent[] next = new Intent[1];
        Screen.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String pageOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static RecyclerView catalogList(Activity activity) {
        return findList(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first RecyclerView that is itself VISIBLE, or null. Only
     * the list's own visibility is checked, not its parents'.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
