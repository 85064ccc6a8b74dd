/*
 * The body sent to change a question: title, content and attach_pictures. The values are fixed at
 * construction, and Jackson writes them with null fields dropped.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The new title and text of a question.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EditQuestionVo implements Serializable {

    @JsonProperty("title")
    private String title;
    @JsonProperty("content")
    private String content;
    @JsonProperty("attach_pictures")
    private List<AttachImageUrl> attachPictures;

    public EditQuestionVo() {
    }

    /**
     * Passing null for a value leaves its key out of the JSON rather than sending a null.
     */
    public EditQuestionVo(String title, String content, List<AttachImageUrl> attachPictures) {
        this.title = title;
        this.content = content;
        this.attachPictures = attachPictures;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<AttachImageUrl> getAttachPictures() {
        return attachPictures;
    }
}
