package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The type of a sub question (one response) of a question: the response it answers
 * ("RESPONSE_1-1", ...) and its type information.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubQuestionType implements Serializable {

    @JsonProperty("type")
    private int type;

    /**
     * ExpCoreUtil.sortSubTypes orders responses by the numbers in this id. An id without numbers
     * goes last.
     */
    @JsonProperty("response_id")
    private String responseId;

    /**
     * Null when the JSON has no qt_info.
     */
    @JsonProperty("qt_info")
    private QuestionTypeInfo qtInfo;

    public int getType() {
        return type;
    }

    public String getResponseId() {
        return responseId;
    }

    public QuestionTypeInfo getQtInfo() {
        return qtInfo;
    }
}
