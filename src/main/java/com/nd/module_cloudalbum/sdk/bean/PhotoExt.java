package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A photo with its comments and praises, as the album service lists photos.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoExt implements Serializable {
    @JsonProperty("photo")
    private Photo photo;

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
