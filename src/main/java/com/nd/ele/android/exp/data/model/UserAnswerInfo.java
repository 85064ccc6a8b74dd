package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's answer to one question, as the answer service keeps it.
 */
public class UserAnswerInfo implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("question_id")
    private String questionId;

    @JsonProperty("answer")
    private Object answer;

    @JsonProperty("answer_time")
    private Long answerTime;

    public String getId() {
        return id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public Object getAnswer() {
        return answer;
    }

    public Long getAnswerTime() {
        return answerTime;
    }
}
