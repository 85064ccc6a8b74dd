/*
 * Holds the settings of one periodic exam as Jackson reads them: text, cover, scores, question
 * count, answer time and the open period. Times are kept as strings and are not parsed here. Its
 * PeriodConfig narrows when, inside that period, answering is allowed.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A periodic exam: its description and when it is open.
 */
public class PeriodicExam implements Serializable {

    @JsonProperty("description")
    private String description;

    @JsonProperty("start_time")
    private String startTime;

    @JsonProperty("end_time")
    private String endTime;

    @JsonProperty("name")
    private String name;

    @JsonProperty("cover_url")
    private String coverUrl;

    /**
     * Both scores are floats, so fractional values survive, whereas PeriodicExamSession.Exam keeps
     * its total score as an int.
     */
    @JsonProperty("total_score")
    private float totalScore;

    @JsonProperty("pass_score")
    private float passScore;

    @JsonProperty("question_number")
    private int questionNumber;

    /**
     * A long whose unit this class does not state; a missing key leaves it 0.
     */
    @JsonProperty("answer_time")
    private long answerTime;

    @JsonProperty("period_config")
    private PeriodConfig periodConfig;

    public String getDescription() {
        return description;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public float getPassScore() {
        return passScore;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public PeriodConfig getPeriodConfig() {
        return periodConfig;
    }
}
