package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's answering of a paper in an exam session, as the answer service keeps it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPaperAnswer implements Serializable {

    @JsonProperty("session_id")
    private String sessionId;

    /**
     * When the user last answered, in milliseconds; null before any answer.
     */
    @JsonProperty("latest_answer_time")
    private Long latestAnswerTime;

    public String getSessionId() {
        return sessionId;
    }

    /**
     * The last answer time as the result pages take it (user_latest_answer_time), or null.
     */
    public String getFinialLatestAnswerTimeStr() {
        return latestAnswerTime == null ? null : String.valueOf(latestAnswerTime);
    }
}
