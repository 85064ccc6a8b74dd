package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How a smart exercise went on one knowledge point: questions, wrong ones, and the rate right
 * (0 to 1).
 */
public class KnowledgeStat implements Serializable {

    @JsonProperty("title")
    private String title;
    @JsonProperty("total_question")
    private int totalQuestion;
    @JsonProperty("wrong_question")
    private int wrongQuestion;
    /**
     * Counts and rate are kept as the service gives them; nothing here checks that they agree.
     */
    @JsonProperty("correct_rate")
    private double correctRate;

    public String getTitle() {
        return title;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public int getWrongQuestion() {
        return wrongQuestion;
    }

    public double getCorrectRate() {
        return correctRate;
    }
}
