/*
 * Bundles, for one user exam session, the session itself, its online exam, the exam rules and a
 * manual mark record. Jackson reads each from its key, and each is null when the key is absent.
 */
package com.nd.ele.android.exp.data.model.period;

import com.nd.ele.android.exp.data.model.UserPaperManualMark;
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

    /**
     * Reuses PeriodicExamSession.Exam, so chance, pass model and pass accuracy arrive in the same
     * shape as inside a session.
     */
    @JsonProperty("exam")
    private PeriodicExamSession.Exam exam;

    @JsonProperty("user_paper_manual_mark")
    private UserPaperManualMark userPaperManualMark;

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public OnlineExam getOnlineExam() {
        return onlineExam;
    }

    public PeriodicExamSession.Exam getExam() {
        return exam;
    }

    public UserPaperManualMark getUserPaperManualMark() {
        return userPaperManualMark;
    }
}
