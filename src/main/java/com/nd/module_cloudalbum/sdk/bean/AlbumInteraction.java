/*
 * Maps the album service's count object for one album: album_id and the number of photos under the
 * key photo, with unknown keys skipped.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Counts of an album: how many photos it holds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumInteraction implements Serializable {
    @JsonProperty("album_id")
    private String albumId;
    /**
     * A long, like Album.photosNum; a missing key leaves it 0.
     */
    @JsonProperty("photo")
    private long photo;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public long getPhoto() {
        return photo;
    }

    public void setPhoto(long photo) {
        this.photo = photo;
    }
}
