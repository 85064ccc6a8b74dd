/*
 * Holds the marks of one user exam session with its paper, an analysis strategy code and a
 * can-analysis flag, as Jackson reads them from the snake_case keys. The fields have getters only,
 * so values stay as received.
 */
package com.nd.ele.android.exp.data.model.period;

import com.nd.ele.android.exp.data.model.Paper;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.nd.ele.android.exp.data.model.UserQuestionMark;

import java.io.Serializable;
import java.util.List;

/**
 * The marks of a user's online exam session with the analysis strategy.
 */
public class OnlineResultAndQuestionMark implements Serializable {

    @JsonProperty("user_question_marks")
    private List<UserQuestionMark> userQuestionMarks;

    /**
     * A bare int here, while PeriodicExamSession.Exam holds an AnalysisStrategy object.
     */
    @JsonProperty("analysis_strategy")
    private int analysisStrategy;

    @JsonProperty("paper")
    private Paper paper;

    @JsonProperty("can_analysis")
    private boolean canAnalysis;

    public List<UserQuestionMark> getUserQuestionMarks() {
        return userQuestionMarks;
    }

    public int getAnalysisStrategy() {
        return analysisStrategy;
    }

    public Paper getPaper() {
        return paper;
    }

    public boolean isCanAnalysis() {
        return canAnalysis;
    }
}
