/*
 * Carries one user's aggregate standing in a periodic exam session as read from JSON: best score
 * with its accuracy, time cost and source attempt, plus average score, pass flag, attempt count
 * and audit fields. Jackson fills the private fields directly through the field-level
 * @JsonProperty names, since the class has only getters and no setters, so an instance is
 * effectively read-only once built.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class PeriodicExamSessionUser implements Serializable {
    @JsonProperty("id")
    private long id;

    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("periodic_exam_session_id")
    private String periodicExamSessionId;

    @JsonProperty("highest_score")
    private float highestScore;

    @JsonProperty("highest_accuracy")
    private int highestAccuracy;

    @JsonProperty("highest_score_cost_time")
    private long highestScoreCostTime;

    /**
     * Absent JSON keys leave the primitive fields at 0 or false and the String fields null, so a
     * zero highestScore cannot be told apart from a missing one.
     */
    @JsonProperty("highest_score_user_exam_session_id")
    private String highestScoreUserExamSessionId;

    @JsonProperty("average_score")
    private float averageScore;

    @JsonProperty("passed")
    private boolean passed;

    @JsonProperty("user_exam_session_count")
    private int userExamSessionCount;

    /**
     * Timestamps stay as raw Strings; nothing here parses them, so callers must do their own
     * parsing.
     */
    @JsonProperty("latest_submit_time")
    private String latestSubmitTime;

    @JsonProperty("create_user")
    private long createUser;

    @JsonProperty("create_time")
    private String createTime;

    /**
     * Boolean.FALSE unboxes to false, so this branch never executes; it only references
     * Hack.class.
     */
    public PeriodicExamSessionUser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getPeriodicExamSessionId() {
        return periodicExamSessionId;
    }

    public float getHighestScore() {
        return highestScore;
    }

    public int getHighestAccuracy() {
        return highestAccuracy;
    }

    public long getHighestScoreCostTime() {
        return highestScoreCostTime;
    }

    public String getHighestScoreUserExamSessionId() {
        return highestScoreUserExamSessionId;
    }

    public float getAverageScore() {
        return averageScore;
    }

    public boolean isPassed() {
        return passed;
    }

    public int getUserExamSessionCount() {
        return userExamSessionCount;
    }

    public String getLatestSubmitTime() {
        return latestSubmitTime;
    }

    public long getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }
}
