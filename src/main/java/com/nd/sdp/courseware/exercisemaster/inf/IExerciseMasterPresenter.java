/*
 * Defines the presenter contract. loadQuestion, getQuestion and getConfig supply the content that
 * is sent to the page. The on* methods and getAnswerByH5 receive what the bridge hears from the
 * page. getAnswer and the player* methods send commands out through the bridge.
 */
package com.nd.sdp.courseware.exercisemaster.inf;

import com.nd.sdp.courseware.exercise.common.model.FontSize;
import com.nd.sdp.courseware.exercisemaster.model.Answer;
import com.nd.sdp.courseware.exercisemaster.model.Config;
import com.nd.sdp.courseware.exercisemaster.model.Question;

import org.json.JSONObject;

/**
 * 统一presenter接口
 *
 */
public interface IExerciseMasterPresenter {

    void loadQuestion(Question question, Config config);

    Question getQuestion();

    Config getConfig();

    IExerciseMasterBridge getExerciseMasterBridge();

    void setExerciseMasterListener(IExerciseMasterListener exerciseInterface);

    Answer getAnswerByH5(String id);

    void getAnswer();

    void onPageLoaded(String id);

    void onGetAnswerResult(Answer answerData);

    void onPageLoadedError(JSONObject data);

    void playerSetFontSize(FontSize fontSize);

    void playerPause();

    void playerDestroy();

    void onPreviewFile(JSONObject pData);
}
