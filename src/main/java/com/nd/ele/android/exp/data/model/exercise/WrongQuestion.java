package com.nd.ele.android.exp.data.model.exercise;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A question of a course exercise put into the user's wrong-question set.
 */
public class WrongQuestion implements Serializable {

    /**
     * The response's "id" lands here, the only value this class keeps.
     */
    @JsonProperty("id")
    private String wrongQuestionId;

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }
}
