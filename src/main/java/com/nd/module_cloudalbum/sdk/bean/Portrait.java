/*
 * Jackson-mapped bean for a user's portrait: the id of the photo used, the user's id and its
 * image, with unknown JSON keys ignored.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A portrait set by a user: a photo of the user's portrait album.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Portrait implements Serializable {
    /**
     * The JSON key is plain "id"; the annotation is what binds it to photoId, so the field can be
     * renamed only if the annotation stays.
     */
    @JsonProperty("id")
    private String photoId;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("image")
    private Image image;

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

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
