/*
 * Exercises ExerciseMasterPresenter with a listening web page. The presenter loads the bundled
 * player HTML into the page's WebView and registers an ExerciseMasterBridge under "IcrJsBridge",
 * and the test then calls the bridge methods as the page's script would. The question is sent to
 * the page as a script that names getQuestionCallback. Page-loaded reports, answer lookups and
 * answer results go out through the Listener, which records them in the fields below. A
 * page-loaded report without a question id counts as a failed load, and after it getAnswer answers
 * null at once.
 */
package com.nd.sdp.courseware.exercisemaster;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.nd.ele.android.exp.core.common.helper.ComponentHelper;
import com.nd.sdp.courseware.exercisemaster.bridge.ExerciseMasterBridge;
import com.nd.sdp.courseware.exercisemaster.inf.IExerciseMasterListener;
import com.nd.sdp.courseware.exercisemaster.model.Answer;
import com.nd.sdp.courseware.exercisemaster.model.Config;
import com.nd.sdp.courseware.exercisemaster.model.Question;
import com.nd.sdp.courseware.exercisemaster.presenter.ExerciseMasterPresenter;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.webview.ListeningPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 exercise player: the presenter loads the player page with the bridge injected; the page
 * pulls the config and the question, reports its load, and answers through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = ContainerApplication.class)
public class ExerciseMasterPresenterTest {

    /**
     * Answers the listener hands back by question id. Any id not in the map yields null.
     */
    private final Map<String, Answer> mKeptAnswers = new HashMap<>();
    private final List<String> mLoaded = new ArrayList<>();
    private final List<Answer> mResults = new ArrayList<>();
    /**
     * Counts the calls to onPageLoadedError.
     */
    private int mLoadErrors;

    @Test
    public void playsAQuestionThroughTheBridgeAndAnswersNullAfterALoadError() throws Exception {
        assertTrue(ComponentHelper.isParticleExerciseMasterExist());
        ListeningPage page = new ListeningPage("configure", "getQuestionCallback");
        Activity activity = page.getActivity();
        WebView engine = page.getEngine();

        ExerciseMasterPresenter presenter = new ExerciseMasterPresenter(activity, page.getContainer().getWebView(), null);
        presenter.setExerciseMasterListener(new Listener());
        // The presenter must have registered the bridge under this name by now. Otherwise the
        // lookup returns nothing.
        ExerciseMasterBridge bridge = (ExerciseMasterBridge) shadowOf(engine).getJavascriptInterface("IcrJsBridge");

        Question question = new Question();
        question.setId("q1");
        question.setProperty("items", new String[]{"A", "B"});
        Config config = new Config();
        config.setProperty("show_answer", true);
        presenter.loadQuestion(question, config);
        // Idles the main looper so that the posted page load runs before the last loaded URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/com.nd.sdp.courseware.exercise/mobile-play-access.html",
                shadowOf(engine).getLastLoadedUrl());

        // Serves the page's question request. The script pushed to the page holds the question as
        // JSON, including its id and its array property.
        bridge.getQuestion(null, new JSONObject());
        String script = page.lastScript();
        assertTrue(script, script.contains("getQuestionCallback") && script.contains("\"id\":\"q1\"")
                && script.contains("\"items\":[\"A\",\"B\"]"));

        bridge.playerPageLoaded(null, new JSONObject().put("questionId", "q1"));
        assertEquals("q1", mLoaded.get(0));

        Answer kept = new Answer();
        kept.setQuestionId("q1");
        kept.setProperty("choice", "B");
        mKeptAnswers.put("q1", kept);
        // Looks up the listener's kept answer for the given id and returns its properties as JSON.
        // An id with no kept answer, such as q2, gives null.
        JSONObject answer = bridge.playerGetAnswerFros(null, new JSONObject().put("questionId", "q1"));
        assertEquals("B", answer.getString("choice"));
        assertNull(bridge.playerGetAnswerFros(null, new JSONObject().put("questionId", "q2")));

        // Turns the page's answer into an Answer carrying the sent properties and hands it to
        // onGetAnswerResult.
        bridge.playerGetAnswerCallback(null, new JSONObject().put("questionId", "q1").put("choice", "A"));
        assertEquals("A", mResults.get(0).getProperties().get("choice"));

        // a page that reports its load without a question id counts as a failed load: an answer
        // asked for afterwards comes back null at once
        bridge.playerPageLoaded(null, new JSONObject());
        assertEquals(1, mLoadErrors);
        // After the failed load, getAnswer hands null to onGetAnswerResult directly, so the
        // results grow to two entries.
        presenter.getAnswer();
        assertEquals(2, mResults.size());
        assertNull(mResults.get(1));
        page.close();
    }

    private class Listener implements IExerciseMasterListener {

        @Override
        public Answer getAnswer(String id) {
            return mKeptAnswers.get(id);
        }

        @Override
        public void onPageLoaded(String id) {
            mLoaded.add(id);
        }

        @Override
        public void onGetAnswerResult(Answer answer) {
            mResults.add(answer);
        }

        @Override
        public void onPageLoadedError(JSONObject data) {
            mLoadErrors++;
        }
    }
}
