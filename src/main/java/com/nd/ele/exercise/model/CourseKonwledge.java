/*
 * Holds one knowledge point of a course with the user's counts, filled only by Jackson. The
 * gateway client converts each element of the "items" array into one instance, and the class has
 * getters but no setters.
 */
package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A knowledge point of a course, with its question counts.
 */
public class CourseKonwledge implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("knowledge_id")
    private String knowledgeId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("question_count")
    private int questionCount;
    @JsonProperty("done_question_count")
    private int doneQuestionCount;

    public String getId() {
        return id;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getTitle() {
        return title;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getDoneQuestionCount() {
        return doneQuestionCount;
    }
}
