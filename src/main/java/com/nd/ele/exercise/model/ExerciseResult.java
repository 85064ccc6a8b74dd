/*
 * Carries the totals of one exercise session as read from the gateway's result, nested inside the
 * result wrapper.
 */
package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The result of an exercise session: questions in all, done and right.
 */
public class ExerciseResult implements Serializable {

    @JsonProperty("session_id")
    private String sessionId;
    @JsonProperty("total_question")
    private int totalQuestion;
    @JsonProperty("done_question")
    private int doneQuestion;
    @JsonProperty("correct_question")
    private int correctQuestion;

    public String getSessionId() {
        return sessionId;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public int getDoneQuestion() {
        return doneQuestion;
    }

    public int getCorrectQuestion() {
        return correctQuestion;
    }

    /**
     * True when right answers reach the total, so 10 right of 12 gives false, and a session with a
     * total of 0 counts as all correct.
     */
    public boolean isAllCorrect() {
        return correctQuestion >= totalQuestion;
    }
}
