/*
 * Holds a paper as Jackson maps it from the resource service's JSON: its id and title, a flat list
 * of question ids, and its parts, each a titled list of PaperQuestion entries.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A paper of the resource service.
 */
public class Paper implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("question_ids")
    private List<String> questionIds;

    /**
     * Null when the JSON has no parts key, and the getter returns the field itself, so callers
     * must check it before iterating.
     */
    @JsonProperty("parts")
    private List<Part> parts;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public List<Part> getParts() {
        return parts;
    }

    /** A part of a paper: a titled group of its questions. */
    public static class Part implements Serializable {

        @JsonProperty("title")
        private String title;

        @JsonProperty("paper_questions")
        private List<PaperQuestion> paperQuestions;

        public String getTitle() {
            return title;
        }

        public List<PaperQuestion> getPaperQuestions() {
            return paperQuestions;
        }
    }
}
