package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's exam session with its result, as the session list gives it.
 */
public class ResultUserExamSession implements Serializable {

    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;

    /**
     * Read separately from the session's own passed flag. Both are taken as sent.
     */
    @JsonProperty("passed")
    private boolean passed;

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public boolean isPassed() {
        return passed;
    }
}
