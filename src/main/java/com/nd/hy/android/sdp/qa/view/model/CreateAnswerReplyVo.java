/*
 * Jackson writes this as the request body of a reply, with the keys answer_to_id and content. Null
 * fields are left out of the JSON, and unknown keys are skipped when reading.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A reply to give to an answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateAnswerReplyVo implements Serializable {

    @JsonProperty("answer_to_id")
    private String answerToId;
    @JsonProperty("content")
    private String content;

    /**
     * Jackson needs the no-argument constructor to build the object when reading.
     */
    public CreateAnswerReplyVo() {
    }

    public CreateAnswerReplyVo(String answerToId, String content) {
        this.answerToId = answerToId;
        this.content = content;
    }

    public String getAnswerToId() {
        return answerToId;
    }

    public String getContent() {
        return content;
    }
}
