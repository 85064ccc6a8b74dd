package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A reply to an answer as the service keeps it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplyReturnVo extends QaPost {

    /**
     * The id of the answer this reply belongs to, as the service sends it.
     */
    @JsonProperty("answer_to_id")
    private String answerToId;

    public String getAnswerToId() {
        return answerToId;
    }
}
