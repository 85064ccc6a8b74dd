package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How the exam service picks the paper of a new session: strategy 0 takes the paper given.
 */
public class ExamPaperStrategy implements Serializable {

    /**
     * Set only by the constructor. With no getters, Jackson writes both fields through these
     * annotations.
     */
    @JsonProperty("strategy")
    private final int strategy;

    @JsonProperty("paper_id")
    private final String paperId;

    public ExamPaperStrategy(int strategy, String paperId) {
        this.strategy = strategy;
        this.paperId = paperId;
    }
}
