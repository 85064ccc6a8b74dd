package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An exercise session the exercise service made: the questions drawn for one exercise.
 */
public class ExerciseSession implements Serializable {

    /**
     * The JSON "id" is the session id that the result request takes.
     */
    @JsonProperty("id")
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
