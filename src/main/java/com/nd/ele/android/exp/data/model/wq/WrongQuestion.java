package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An item of the user's wrong-question set: its own id and the question's.
 */
public class WrongQuestion implements Serializable {

    /**
     * The item's own id, which deleteWrongQuestion takes. question_id is the question the item
     * stands for.
     */
    @JsonProperty("id")
    private String wrongQuestionId;

    @JsonProperty("question_id")
    private String questionId;

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }

    public String getQuestionId() {
        return questionId;
    }
}
