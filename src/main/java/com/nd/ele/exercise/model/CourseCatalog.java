package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A node of a course's catalog (the course itself at the root, then chapters and sections), with
 * its question counts. Depth and expanded state are the list's, not the service's.
 */
public class CourseCatalog implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("question_count")
    private int questionCount;
    @JsonProperty("done_question_count")
    private int doneQuestionCount;
    /**
     * Null or empty for a leaf, which isScalable reports as not scalable.
     */
    @JsonProperty("children")
    private List<CourseCatalog> child;
    /**
     * The list sets this when it lays out the tree; it is never read from or written to JSON and
     * is 0 until set.
     */
    @JsonIgnore
    private int depth;
    /**
     * Whether the node's children show in the list; false after parsing.
     */
    @JsonIgnore
    private boolean expand;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getDoneQuestionCount() {
        return doneQuestionCount;
    }

    public List<CourseCatalog> getChild() {
        return child;
    }

    /** A node with children opens and closes; one without starts an exercise. */
    @JsonIgnore
    public boolean isScalable() {
        return child != null && !child.isEmpty();
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
