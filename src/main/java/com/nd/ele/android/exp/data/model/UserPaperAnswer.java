package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's answering of a paper in an exam session, as the answer service keeps it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPaperAnswer implements Serializable {

    /** Not started yet: the answer time begins when the paper is started. */
    public static final int STATUS_UNSTART = 0;
    /** Being answered: a later opening continues it. */
    public static final int STATUS_ANSWERING = 1;

    @JsonProperty("id")
    private String id;

    /**
     * Compared against STATUS_UNSTART and STATUS_ANSWERING. A missing status reads 0, i.e.
     * STATUS_UNSTART.
     */
    @JsonProperty("status")
    private int status;

    @JsonProperty("paper_id")
    private String paperId;

    /** When the answer time ends, in the services' time format; null when open-ended. */
    @JsonProperty("end_time")
    private String endTime;

    /** The answer time the user has, in seconds; 0 or less when not limited. */
    @JsonProperty("answer_time")
    private long answerTime;

    /**
     * Null when absent.
     */
    @JsonProperty("session_id")
    private String sessionId;

    /**
     * When the user last answered, in milliseconds; null before any answer.
     */
    @JsonProperty("latest_answer_time")
    private Long latestAnswerTime;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * The last answer time as the result pages take it (user_latest_answer_time), or null.
     */
    public String getFinialLatestAnswerTimeStr() {
        // The null check keeps null as null. String.valueOf on a null Long would give the text
        // "null". Example: 123456L gives "123456".
        return latestAnswerTime == null ? null : String.valueOf(latestAnswerTime);
    }
}
