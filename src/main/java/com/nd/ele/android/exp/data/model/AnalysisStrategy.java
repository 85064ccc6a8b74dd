package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What an exam's analysis shows after it: whether the questions' scores are shown (null: not
 * configured).
 */
public class AnalysisStrategy implements Serializable {

    @JsonProperty("show_question_score")
    private Boolean showQuestionScore;

    /**
     * Boxed, so a caller must check for null before unboxing.
     */
    public Boolean isShowQuestionScore() {
        return showQuestionScore;
    }
}
