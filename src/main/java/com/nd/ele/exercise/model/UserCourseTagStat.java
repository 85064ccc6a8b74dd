package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How far a user is with the questions of a course's tag: all, done and right.
 */
public class UserCourseTagStat implements Serializable {

    @JsonProperty("question_count")
    private int questionCount;
    @JsonProperty("done_question_count")
    private int doneQuestionCount;
    /**
     * Each count is 0 when the service leaves it out, since the fields are plain ints.
     */
    @JsonProperty("right_question_count")
    private int rightQuestionCount;

    public int getQuestionCount() {
        return questionCount;
    }

    public int getDoneQuestionCount() {
        return doneQuestionCount;
    }

    public int getRightQuestionCount() {
        return rightQuestionCount;
    }
}
