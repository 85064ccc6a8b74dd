package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The type of a sub question of a question.
 */
public class SubQuestionType implements Serializable {

    @JsonProperty("type")
    private int type;

    public int getType() {
        return type;
    }
}
