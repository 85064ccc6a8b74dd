/*
 * Jackson-mapped bean pairing a PilotAlbum with its banners, the id of the normal album linked to
 * it, a last-update string and an integer status. AlbumDomainService.fetchPilotAlbums caches lists
 * of these per owner, business key and filter flag, and returns only entries whose pilotAlbum is
 * set.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A pilot album kept locally, with its banners, the album the user made from it and its state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PilotAlbumExt implements Serializable {
    /**
     * Stays null when the JSON has no "pilot_album" key, and fetchPilotAlbums then leaves the
     * entry out of its result.
     */
    @JsonProperty("pilot_album")
    private PilotAlbum pilotAlbum;
    @JsonProperty("banners")
    private ArrayList<PilotBanner> banners;
    /**
     * Links to an ordinary Album; AlbumDomainService.createPilotAlbum makes such albums carrying
     * the pilot album's id.
     */
    @JsonProperty("normal_album_id")
    private String normalAlbumId;
    @JsonProperty("last_update_at")
    private String lastUpdateAt;
    /**
     * A primitive, so it reads 0 when the JSON omits "status".
     */
    @JsonProperty("status")
    private int status;

    public PilotAlbum getPilotAlbum() {
        return pilotAlbum;
    }

    public void setPilotAlbum(PilotAlbum pilotAlbum) {
        this.pilotAlbum = pilotAlbum;
    }

    public ArrayList<PilotBanner> getBanners() {
        return banners;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * object.
     */
    public void setBanners(ArrayList<PilotBanner> banners) {
        this.banners = banners;
    }

    public String getNormalAlbumId() {
        return normalAlbumId;
    }

    public void setNormalAlbumId(String normalAlbumId) {
        this.normalAlbumId = normalAlbumId;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
