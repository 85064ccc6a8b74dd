package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's answer to one question, as it is sent to the answer service.
 */
public class UserAnswerBody implements Serializable {

    @JsonProperty("question_id")
    private String questionId;

    @JsonProperty("answer")
    private Object answer;

    @JsonProperty("cost_time")
    private int costTime;

    public String getQuestionId() {
        return questionId;
    }

    public Object getAnswer() {
        return answer;
    }

    public int getCostTime() {
        return costTime;
    }
}
