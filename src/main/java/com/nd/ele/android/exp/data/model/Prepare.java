package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;

import java.io.Serializable;

/**
 * What the gateway gives before a periodic exam session starts: the session and the server time.
 */
public class Prepare implements Serializable {

    /**
     * Unlike ContinuePrepare, this holds a periodic session under its own key.
     */
    @JsonProperty("periodic_exam_session")
    private PeriodicExamSession periodicExamSession;

    /**
     * Kept as the string the gateway sends; callers parse it. Any field is null when absent.
     */
    @JsonProperty("server_time")
    private String serverTime;

    /** The paper the session is answered on. */
    @JsonProperty("paper")
    private Paper paper;

    public PeriodicExamSession getPeriodicExamSession() {
        return periodicExamSession;
    }

    public String getServerTime() {
        return serverTime;
    }

    public Paper getPaper() {
        return paper;
    }
}
