/*
 * Maps one user exam session from JSON through Jackson: ids, status, scores, question counts,
 * times and the pass flag, all read-only through getters.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's session of an exam: its id, its exam and how it went.
 */
public class UserExamSession implements Serializable {

    /**
     * The JSON key id is mapped onto userExamSessionId, so the field can be renamed freely, but
     * changing the annotation breaks reading.
     */
    @JsonProperty("id")
    private String userExamSessionId;

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("status")
    private int status;

    /**
     * A primitive float, so a missing score reads as 0 and cannot be told apart from a real zero.
     */
    @JsonProperty("score")
    private float score;

    @JsonProperty("accuracy")
    private int accuracy;

    @JsonProperty("total_question_number")
    private int totalQuestionNumber;

    @JsonProperty("correct_question_number")
    private int correctQuestionNumber;

    @JsonProperty("passed")
    private boolean passed;

    /**
     * Boxed, unlike score: objective and subjective scores stay null when the JSON omits them, so
     * callers must check before unboxing.
     */
    @JsonProperty("objective_score")
    private Float objectiveScore;

    @JsonProperty("subjective_score")
    private Float subjectiveScore;

    /**
     * Both cost times are primitive longs read as given, 0 when absent; this class does not set
     * their unit.
     */
    @JsonProperty("fix_cost_time")
    private long fixCostTime;

    @JsonProperty("submit_time")
    private String submitTime;

    @JsonProperty("cost_time")
    private long costTime;

    @JsonProperty("answer_question_number")
    private int answerQuestionNumber;

    public String getUserExamSessionId() {
        return userExamSessionId;
    }

    public String getExamId() {
        return examId;
    }

    public int getStatus() {
        return status;
    }

    public float getScore() {
        return score;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getTotalQuestionNumber() {
        return totalQuestionNumber;
    }

    public int getCorrectQuestionNumber() {
        return correctQuestionNumber;
    }

    public boolean isPassed() {
        return passed;
    }

    public Float getObjectiveScore() {
        return objectiveScore;
    }

    public Float getSubjectiveScore() {
        return subjectiveScore;
    }

    public long getFixCostTime() {
        return fixCostTime;
    }

    public long getCostTime() {
        return costTime;
    }

    public int getAnswerQuestionNumber() {
        return answerQuestionNumber;
    }

    public String getSubmitTime() {
        return submitTime;
    }
}
