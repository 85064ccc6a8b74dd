package com.nd.sdp.courseware.exercisemaster.inf;

import com.nd.sdp.courseware.exercisemaster.model.Answer;

import org.json.JSONObject;

/**
 * What the host of the exercise player is told, and what it gives the player.
 */
public interface IExerciseMasterListener {

    /**
     * The answer kept for the question, or null when there is none.
     */
    Answer getAnswer(String id);

    void onPageLoaded(String id);

    /**
     * The answer H5 gave on request; null when the page could not answer.
     */
    void onGetAnswerResult(Answer answer);

    void onPageLoadedError(JSONObject data);
}
