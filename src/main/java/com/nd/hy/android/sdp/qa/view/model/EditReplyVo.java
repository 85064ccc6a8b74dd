/*
 * The body sent to change an answer: content and attach_pictures. The values are fixed at
 * construction, and null ones are left out when Jackson writes them.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The new text of an answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EditReplyVo implements Serializable {

    @JsonProperty("content")
    private String content;
    @JsonProperty("attach_pictures")
    private List<AttachImageUrl> attachPictures;

    public EditReplyVo() {
    }

    /**
     * A null content or null list is omitted from the JSON, so only the non-null parts are sent.
     */
    public EditReplyVo(String content, List<AttachImageUrl> attachPictures) {
        this.content = content;
        this.attachPictures = attachPictures;
    }

    public String getContent() {
        return content;
    }

    public List<AttachImageUrl> getAttachPictures() {
        return attachPictures;
    }
}
