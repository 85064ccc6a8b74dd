package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * What a question and an answer both are: a text by a user at a time, with pictures.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class QaPost implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("content")
    private String content;
    @JsonProperty("user_id")
    private String userId;
    /**
     * Kept as the string the service sends; it is not parsed here.
     */
    @JsonProperty("create_time")
    private String createTime;
    /**
     * Null when the service sends no "attach_pictures"; read through getAttachImageUrls.
     */
    @JsonProperty("attach_pictures")
    private List<AttachImageUrl> attachPictures;

    /** Only the id is known (a question opened by its id): the rest is read from the service. */
    public void setQuestionId(String id) {
        // Sets the shared id field, so an answer or reply subclass can call it too.
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<AttachImageUrl> getAttachImageUrls() {
        return attachPictures;
    }
}
