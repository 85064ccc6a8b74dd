package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's session of an exam: its id, its exam and how it went.
 */
public class UserExamSession implements Serializable {

    @JsonProperty("id")
    private String userExamSessionId;

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("status")
    private int status;

    @JsonProperty("score")
    private double score;

    public String getUserExamSessionId() {
        return userExamSessionId;
    }

    public String getExamId() {
        return examId;
    }

    public int getStatus() {
        return status;
    }

    public double getScore() {
        return score;
    }
}
