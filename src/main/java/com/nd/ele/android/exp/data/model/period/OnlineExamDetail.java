package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.nd.ele.android.exp.data.model.UserExamSession;

import java.io.Serializable;

/**
 * The detail of an online exam for the user: the exam, its paper's id, the user's session and the server time.
 */
public class OnlineExamDetail implements Serializable {

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("exam_name")
    private String examName;

    @JsonProperty("server_time")
    private String serverTime;

    @JsonProperty("online_exam")
    private OnlineExam onlineExam;

    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;

    @JsonProperty("passed")
    private Boolean passed;

    @JsonProperty("periodic_exam_user_status")
    private int periodicExamUserStatus;

    @JsonProperty("periodic_exam")
    private PeriodicExam periodicExam;

    @JsonProperty("periodic_exam_session")
    private PeriodicExamSession periodicExamSession;

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getServerTime() {
        return serverTime;
    }

    public OnlineExam getOnlineExam() {
        return onlineExam;
    }

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public Boolean getPassed() {
        return passed;
    }

    public int getPeriodicExamUserStatus() {
        return periodicExamUserStatus;
    }

    public PeriodicExam getPeriodicExam() {
        return periodicExam;
    }

    public PeriodicExamSession getPeriodicExamSession() {
        return periodicExamSession;
    }

    /** Whether the exam is answered in one go; a missing exam or answer config: no. */
    public boolean isSingleResponse() {
        return onlineExam != null && onlineExam.getAnswerConfig() != null
                && onlineExam.getAnswerConfig().isSingleResponse();
    }

    /** Whether the user is shown the score; a missing exam: shown. */
    public boolean showScore() {
        return onlineExam == null || onlineExam.showScore();
    }
}
