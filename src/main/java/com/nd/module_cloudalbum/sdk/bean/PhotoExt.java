package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A photo with its comments and praises, as the album service lists photos.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoExt implements Serializable {
    /**
     * An absent key leaves its field null, so photo, comment and interaction may each be null.
     */
    @JsonProperty("photo")
    private Photo photo;
    @JsonProperty("comment")
    private Comment comment;
    @JsonProperty("interaction")
    private PhotoInteraction interaction;

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    /** The photo's latest comment, when the list gives it. */
    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /** The photo's praise and comment counts, when the list gives them. */
    public PhotoInteraction getInteraction() {
        return interaction;
    }

    public void setInteraction(PhotoInteraction interaction) {
        this.interaction = interaction;
    }
}
