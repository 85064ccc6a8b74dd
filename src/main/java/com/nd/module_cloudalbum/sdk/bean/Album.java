/*
 * Holds one album as the album service sends it in JSON, mapped by Jackson through the
 * JsonProperty names, with unknown keys skipped. The JsonIgnore fields (hasUpgrade, syncLocalPath,
 * photosNum and tag) are never read from or written to JSON and are set only by local code. To
 * pass through a Parcel it is written as one Java-serialized object, so every field, the Image
 * included, goes with it.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An album: owner ids, title, cover image, category and the pilot album it was made from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Album implements Serializable, Parcelable {
    // parcelled as its serialized form
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        // Reading back yields a new Album deserialized from the parcel, not the instance that was
        // written.
        @Override
        public Album createFromParcel(Parcel source) {
            return (Album) source.readSerializable();
        }

        @Override
        public Album[] newArray(int size) {
            // Only sizes the array; its slots stay null.
            return new Album[size];
        }
    };

    /**
     * The JSON key id fills albumId, so code reading the raw JSON has to look for id.
     */
    @JsonProperty("id")
    private String albumId;
    @JsonProperty("principal_id")
    private String principalId;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("image")
    private Image image;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("app_id")
    private String appId;
    /**
     * Kept as the raw int from the service; this class gives it no named values.
     */
    @JsonProperty("category")
    private int category;
    @JsonProperty("cover_type")
    private int coverType;
    @JsonProperty("template_album_id")
    private String templateAlbumId;
    @JsonProperty("pilot_album_id")
    private String pilotAlbumId;
    @JsonProperty("catalog_id")
    private String catalogId;
    @JsonProperty("sort")
    private int sort;
    /**
     * The creation time stays as the service's text, unparsed.
     */
    @JsonProperty("create_time")
    private String createTime;
    @JsonProperty("ver")
    private String ver;
    /**
     * Not part of JSON: a flag local code sets on the album; a fresh parse leaves it false.
     */
    @JsonIgnore
    private boolean hasUpgrade;
    @JsonIgnore
    private String syncLocalPath;
    /**
     * Not part of JSON; it is 0 after a parse until local code sets it.
     */
    @JsonIgnore
    private long photosNum;
    /**
     * A mark a screen puts on the album (the org list marks albums read from the sync data).
     */
    @JsonIgnore
    public Object tag;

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

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getTemplateAlbumId() {
        return templateAlbumId;
    }

    public void setTemplateAlbumId(String templateAlbumId) {
        this.templateAlbumId = templateAlbumId;
    }

    public String getPilotAlbumId() {
        return pilotAlbumId;
    }

    public void setPilotAlbumId(String pilotAlbumId) {
        this.pilotAlbumId = pilotAlbumId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public boolean isHasUpgrade() {
        return hasUpgrade;
    }

    public void setHasUpgrade(boolean hasUpgrade) {
        this.hasUpgrade = hasUpgrade;
    }

    public String getSyncLocalPath() {
        return syncLocalPath;
    }

    public void setSyncLocalPath(String syncLocalPath) {
        this.syncLocalPath = syncLocalPath;
    }

    public long getPhotosNum() {
        return photosNum;
    }

    public void setPhotosNum(long photosNum) {
        this.photosNum = photosNum;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java-serializes this album with its Image and the public tag, which is not transient; a
        // tag holding an object that is not Serializable makes this write throw.
        dest.writeSerializable(this);
    }
}
