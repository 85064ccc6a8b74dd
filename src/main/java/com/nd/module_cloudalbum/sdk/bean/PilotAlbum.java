/*
 * Jackson-mapped bean holding a pilot album's id, org id, title and creation time exactly as the
 * JSON gives them; unknown JSON properties are skipped instead of failing deserialization.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A pilot album: an album template that an org offers its users.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PilotAlbum implements Serializable {
    /**
     * Banners point back to this id through their own pilot_album_id, and
     * AlbumDomainService.fetchPilotAlbums matches its pilotAlbumId filter against it.
     */
    @JsonProperty("pilot_album_id")
    private String pilotAlbumId;
    @JsonProperty("org_id")
    private String orgId;
    @JsonProperty("title")
    private String title;
    /**
     * Kept as the raw string from the JSON; nothing here parses or checks its format.
     */
    @JsonProperty("create_time")
    private String createTime;

    public String getPilotAlbumId() {
        return pilotAlbumId;
    }

    public void setPilotAlbumId(String pilotAlbumId) {
        this.pilotAlbumId = pilotAlbumId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
