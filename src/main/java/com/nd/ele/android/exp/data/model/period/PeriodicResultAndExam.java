package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.nd.ele.android.exp.data.model.UserExamSession;

import java.io.Serializable;

/**
 * The result of a user's periodic exam session with the exam.
 */
public class PeriodicResultAndExam implements Serializable {

    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;

    @JsonProperty("online_exam")
    private OnlineExam onlineExam;

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public OnlineExam getOnlineExam() {
        return onlineExam;
    }
}
