/*
 * Maps one photo of the album service from JSON, with unknown keys skipped; albumId ties it to an
 * Album and image holds the file. As with Album it is parcelled by Java serialization, so the
 * Image goes along and the reader gets a new copy. task_id and displayTaskName are carried as
 * sent.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A photo of an album.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Photo implements Serializable, Parcelable {
    // parcelled as its serialized form
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            // Deserializes the whole object written by writeToParcel and casts it back.
            return (Photo) source.readSerializable();
        }

        @Override
        public Photo[] newArray(int size) {
            // Slots stay null.
            return new Photo[size];
        }
    };

    /**
     * The JSON key id fills photoId.
     */
    @JsonProperty("id")
    private String photoId;
    @JsonProperty("album_id")
    private String albumId;
    @JsonProperty("principal_id")
    private String principalId;
    @JsonProperty("user_id")
    private String userId;
    /**
     * Null when the JSON has no image key; Image.compare can test two photos for the same file.
     */
    @JsonProperty("image")
    private Image image;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    /**
     * The only field named after its JSON key, so its accessors are getTask_id and setTask_id.
     */
    @JsonProperty("task_id")
    private String task_id;
    @JsonProperty("display_task_name")
    private String displayTaskName;
    /**
     * Kept as the service's text, unparsed.
     */
    @JsonProperty("create_time")
    private String createTime;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getDisplayTaskName() {
        return displayTaskName;
    }

    public void setDisplayTaskName(String displayTaskName) {
        this.displayTaskName = displayTaskName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes this photo and its Image as one serialized object; describeContents reports no
        // file descriptors.
        dest.writeSerializable(this);
    }
}
