/*
 * Four question counts read from JSON: wrong, undone, correct and total. Each is an int that
 * defaults to 0 when its key is absent, and nothing here checks that the parts add up to the
 * total.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class QuestionStat implements Serializable {

    @JsonProperty("wrong_question_count")
    private int wrongQuestionCount;

    @JsonProperty("undo_count")
    private int undoCount;

    @JsonProperty("correct_count")
    private int correctCount;

    @JsonProperty("question_count")
    private int questionCount;

    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }

    public int getUndoCount() {
        return undoCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }
}
