/*
 * Tests the breakpoint exercise container, which is opened by routing the
 * businesscourse_breakpoint_answer page from a plain host activity. It learns its session from an
 * app event, not from the intent. setUp stores a paper on the loopback answer and resource
 * services. The test then fires the session-result event for s1 and checks that the QTI page loads
 * question index 0, showing q1, and that the bar shows progress 0/2.
 */
package com.nd.ele.android.exp.container.vp.exercise.breakpoint;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.nd.ele.android.exp.ExpScreens;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsDataBridgeApi;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsNotifyApi;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.ElearningServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course breakpoint exercise (page "businesscourse_breakpoint_answer" of the exam player): it
 * asks the business course for a session, and the session's answer, raised as the app's event,
 * reaches the exam player once and loads the session's paper at its first question.
 */
@RunWith(RobolectricTestRunner.class)
public class BreakPointExerciseContainerActivityTest {

    private static final String ANSWER = "/exam-answer";
    private static final String RESOURCE = "/exam-resource";

    private final ExpScreens mScreens = new ExpScreens();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ElearningServer.installExamAnswer(mServer, ANSWER);
        ElearningServer.installExamResource(mServer, RESOURCE);
        GlobalHttpConfig.bindArgument(BaseManager.ANSWER_BASE_URL_KEY, mServer.url(ANSWER));
        GlobalHttpConfig.bindArgument(BaseManager.RESOURCE_BASE_URL_KEY, mServer.url(RESOURCE));
        ExpScreens.putPaper(mServer, ANSWER, RESOURCE, 0);
    }

    @After
    public void tearDown() {
        // Activities are destroyed first, then the cache is cleared and both base URL bindings are
        // removed before the server stops.
        mScreens.destroyAll();
        ExpCacheManager.getInstance().clear();
        GlobalHttpConfig.bindArgument(BaseManager.ANSWER_BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(BaseManager.RESOURCE_BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void theSessionAnswerLoadsThePaperAtItsFirstQuestion() throws Exception {
        // A bare Activity serves as the host so that the intent started by routing can be read off
        // it.
        Activity course = mScreens.make(Activity.class, new Intent());
        AppFactory.instance().goPage(course,
                "cmp://com.nd.sdp.component.elearning-exam-player/businesscourse_breakpoint_answer?passed=false");
        // Idling the main looper lets routing's posted work start the activity before the intent
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(course).getNextStartedActivity();
        assertEquals(BreakPointExerciseContainerActivity.class.getName(), intent.getComponent().getClassName());
        // The exercise activity is built from the routed intent, which carries only passed=false
        // and no session.
        final Activity exercise = mScreens.make(BreakPointExerciseContainerActivity.class, intent);

        // The event payload is a key/value MapScriptable; is_success true together with session_id
        // s1 tells the container which session to play.
        MapScriptable session = new MapScriptable();
        session.put("is_success", true);
        session.put("session_id", "s1");
        // The event is raised on the exercise activity itself; the WebView is only waited for
        // after this call.
        AppFactory.instance().triggerEvent(exercise, "businesscourse_breakpoint_exercise_session_result", session);

        // the paper of the session plays its first question, none answered yet
        Screen.waitFor(() -> ExpScreens.findWebView(exercise.getWindow().getDecorView()) != null);
        WebView page = ExpScreens.findWebView(exercise.getWindow().getDecorView());
        // The i=0 query selects the page for question index 0, the first question.
        assertEquals("file:///android_asset/ele/exp/core/qti-player/index.html?i=0", shadowOf(page).getLastLoadedUrl());
        // The quiz JSON for index 0 carries the prompt of q1, which shows the paper is played from
        // its start.
        assertTrue(((JsDataBridgeApi) shadowOf(page).getJavascriptInterface("JsDataBridgeApi")).getQuizJson(0).contains("Question q1"));
        ((JsNotifyApi) shadowOf(page).getJavascriptInterface("JsNotifyApi")).onLoadQuizFinish(0, true, true, "{}");
        // The bar is checked only after the load-finished notice for question 0.
        Screen.waitFor(() -> Screen.text(exercise).contains("0/2"));
    }
}
