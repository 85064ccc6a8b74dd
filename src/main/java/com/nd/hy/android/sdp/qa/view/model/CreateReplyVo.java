/*
 * The request body for answering a question, with the keys question_id, content and
 * attach_pictures. Its fields are set only by the constructor or by Jackson, and null ones are
 * left out of the JSON.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * An answer to give to a question: its text and pictures.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateReplyVo implements Serializable {

    @JsonProperty("question_id")
    private String questionId;
    @JsonProperty("content")
    private String content;
    /**
     * With a null list no attach_pictures key is sent; an empty list is sent as [].
     */
    @JsonProperty("attach_pictures")
    private List<AttachImageUrl> attachPictures;

    /**
     * Jackson needs the no-argument constructor to read the object back.
     */
    public CreateReplyVo() {
    }

    /**
     * There are no setters, so every value sent must be given here.
     */
    public CreateReplyVo(String questionId, String content, List<AttachImageUrl> attachPictures) {
        this.questionId = questionId;
        this.content = content;
        this.attachPictures = attachPictures;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getContent() {
        return content;
    }

    public List<AttachImageUrl> getAttachPictures() {
        return attachPictures;
    }
}
