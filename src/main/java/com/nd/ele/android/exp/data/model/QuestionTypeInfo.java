package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The type information of a question.
 */
public class QuestionTypeInfo implements Serializable {

    @JsonProperty("type")
    private int type;

    @JsonProperty("name")
    private String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
