/*
 * Maps one comment on a photo from the album service's JSON, with unknown keys skipped; photoId
 * ties it to a Photo's photoId.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A comment on a photo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment implements Serializable {
    /**
     * The JSON key id fills commentId.
     */
    @JsonProperty("id")
    private String commentId;
    @JsonProperty("photo_id")
    private String photoId;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("content")
    private String content;
    /**
     * Kept as the service's text, unparsed.
     */
    @JsonProperty("create_time")
    private String createTime;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
