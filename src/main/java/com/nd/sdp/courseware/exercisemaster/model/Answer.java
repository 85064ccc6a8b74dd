package com.nd.sdp.courseware.exercisemaster.model;

/**
 * The answer H5 gives for one question: the question id and the answer data as H5 writes it.
 */
public class Answer extends PlayerData {

    /**
     * The one named property; every other field H5 writes goes into the inherited property map.
     */
    private String questionId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
