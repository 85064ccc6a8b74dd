/*
 * Jackson-mapped bean for one banner of a pilot album: the ids of the banner and of its album, two
 * images, issue and expiry times, a creation time and an integer status. The times are plain
 * strings; nothing in this class compares them against the clock, so whoever shows banners must
 * apply the issue/expiry window.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A banner of a pilot album, shown between its issue and expiry times.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PilotBanner implements Serializable {
    @JsonProperty("pilot_banner_id")
    private String pilotBannerId;
    /**
     * Matches PilotAlbum.pilotAlbumId, tying the banner to its album; PilotAlbumExt also holds
     * banners directly in a list.
     */
    @JsonProperty("pilot_album_id")
    private String pilotAlbumId;
    /**
     * Two separate Image fields are read from the JSON keys "image" and "banner"; keep both
     * annotations when renaming either field.
     */
    @JsonProperty("image")
    private Image image;
    @JsonProperty("banner")
    private Image banner;
    /**
     * Stored unparsed, like expireAt and createTime, in whatever format the service sends.
     */
    @JsonProperty("issue_at")
    private String issueAt;
    @JsonProperty("expire_at")
    private String expireAt;
    @JsonProperty("create_time")
    private String createTime;
    /**
     * A primitive, so an absent "status" key deserializes as 0.
     */
    @JsonProperty("status")
    private int status;

    public String getPilotBannerId() {
        return pilotBannerId;
    }

    public void setPilotBannerId(String pilotBannerId) {
        this.pilotBannerId = pilotBannerId;
    }

    public String getPilotAlbumId() {
        return pilotAlbumId;
    }

    public void setPilotAlbumId(String pilotAlbumId) {
        this.pilotAlbumId = pilotAlbumId;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Image getBanner() {
        return banner;
    }

    public void setBanner(Image banner) {
        this.banner = banner;
    }

    public String getIssueAt() {
        return issueAt;
    }

    public void setIssueAt(String issueAt) {
        this.issueAt = issueAt;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(String expireAt) {
        this.expireAt = expireAt;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
