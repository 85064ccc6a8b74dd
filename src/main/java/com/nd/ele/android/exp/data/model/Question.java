/*
 * A question read from JSON, made of an id, a type, untyped content, sub-types, type info and a
 * paper question category. Only getters are offered, so the values stay as they were parsed.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
    /**paperQuestionType 0：未知类型 1：客观题 2：主观题 3：综合题*/
    public static final int PAPER_QUESTION_TYPE_UNKNOWN = 0;
    public static final int PAPER_QUESTION_TYPE_OBJECTIVE = 1;
    public static final int PAPER_QUESTION_TYPE_SUBJECTIVE = 2;
    public static final int PAPER_QUESTION_TYPE_OBJECTIVE_AND_SUBJECTIVE = 3;

    @JsonProperty("id")
    private String id;

    @JsonProperty("type")
    private int type;

    /**
     * Declared as Object, so Jackson fills it with whatever JSON shape arrives, such as a map,
     * list or string, and callers must cast it.
     */
    @JsonProperty("content")
    private Object content;

    @JsonProperty("sub_types")
    private List<SubQuestionType> subTypes;

    @JsonProperty("qt_info")
    private QuestionTypeInfo qtInfo;

    /**
     * Holds one of the four PAPER_QUESTION_TYPE constants; an absent key gives 0, which is
     * PAPER_QUESTION_TYPE_UNKNOWN.
     */
    @JsonProperty("paper_question_type")
    private int paperQuestionType;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }

    public List<SubQuestionType> getSubTypes() {
        return subTypes;
    }

    public QuestionTypeInfo getQtInfo() {
        return qtInfo;
    }

    public int getPaperQuestionType() {
        return paperQuestionType;
    }
}
