package com.nd.module_cloudalbum.sdk.sync.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Photo;

import java.io.Serializable;

/**
 * One change of an album's photos as the service logs it: the photo added, changed or removed, at a version of the album.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoBulk implements Serializable {
    /**
     * What the change did to the photo.
     */
    public enum Crud {
        /**
         * Read from JSON by name, so the text must be INSERT, UPDATE or DELETE exactly; by default
         * Jackson fails on any other value.
         */
        INSERT,
        UPDATE,
        DELETE
    }

    @JsonProperty("album_id")
    private String album_id;
    @JsonProperty("photo_id")
    private String photo_id;
    /**
     * The album's version at this change.
     */
    @JsonProperty("ver")
    private long ver;
    @JsonProperty("crud")
    private Crud crud;
    @JsonProperty("photo")
    private Photo photo;

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public long getVer() {
        return ver;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }

    public Crud getCrud() {
        return crud;
    }

    public void setCrud(Crud crud) {
        this.crud = crud;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
