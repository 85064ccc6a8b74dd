package com.nd.ele.android.exp.data.model.exercise;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What is sent to put a question of a course exercise into the wrong-question set: the course,
 * the exercise's tag, the session and the question.
 */
public class WrongQuestionBody implements Serializable {

    @JsonProperty("course_id")
    private final String courseId;

    @JsonProperty("tag_value")
    private final String tagValue;

    @JsonProperty("tag_type")
    private final String tagType;

    @JsonProperty("session_id")
    private final String sessionId;

    @JsonProperty("question_id")
    private final String questionId;

    public WrongQuestionBody(String courseId, String tagValue, String tagType, String sessionId, String questionId) {
        this.courseId = courseId;
        this.tagValue = tagValue;
        this.tagType = tagType;
        this.sessionId = sessionId;
        this.questionId = questionId;
    }
}
