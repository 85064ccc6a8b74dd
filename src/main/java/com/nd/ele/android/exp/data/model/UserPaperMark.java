package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The mark of a user's paper in a session.
 */
public class UserPaperMark implements Serializable {

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("score")
    private double score;

    public String getSessionId() {
        return sessionId;
    }

    public double getScore() {
        return score;
    }
}
