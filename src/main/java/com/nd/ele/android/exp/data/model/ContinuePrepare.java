package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What the gateway gives before a session is continued: the session and the server time.
 */
public class ContinuePrepare implements Serializable {

    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;

    /**
     * Kept as the string the gateway sends; callers parse it. Any of the three fields is null when
     * the JSON leaves it out.
     */
    @JsonProperty("server_time")
    private String serverTime;

    /** The paper the session is answered on. */
    @JsonProperty("paper")
    private Paper paper;

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public String getServerTime() {
        return serverTime;
    }

    public Paper getPaper() {
        return paper;
    }
}
