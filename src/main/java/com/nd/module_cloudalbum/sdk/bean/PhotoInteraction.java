/*
 * Maps the album service's counts for one photo, praises and comments, keyed by photo_id, with
 * unknown keys skipped.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Counts of a photo: its praises and comments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoInteraction implements Serializable {
    @JsonProperty("photo_id")
    private String photoId;
    @JsonProperty("praise")
    private long praise;
    /**
     * A count as a long, not a Comment object; a missing key leaves it 0, and PhotoExt carries the
     * Comment itself separately.
     */
    @JsonProperty("comment")
    private long comment;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public long getPraise() {
        return praise;
    }

    public void setPraise(long praise) {
        this.praise = praise;
    }

    public long getComment() {
        return comment;
    }

    public void setComment(long comment) {
        this.comment = comment;
    }
}
