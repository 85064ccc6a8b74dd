package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user's exercise settings: the mode (0: answer then see all, 1: see each answer at once) and
 * the question type.
 */
public class ExerciseSetting implements Serializable {

    @JsonProperty("exercise_mode")
    private int exerciseMode;
    /**
     * Both settings default to 0 when absent from the kept JSON.
     */
    @JsonProperty("exercise_type")
    private int exerciseType;

    public int getExerciseMode() {
        return exerciseMode;
    }

    public int getExerciseType() {
        return exerciseType;
    }
}
