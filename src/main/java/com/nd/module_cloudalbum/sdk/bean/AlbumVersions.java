package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The versions of an album that the service still keeps changes from, and whether the album still exists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumVersions implements Serializable {
    @JsonProperty("exist")
    private boolean exist;
    @JsonProperty("min")
    private long min;
    @JsonProperty("max")
    private long max;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    /**
     * @return true when the service keeps the changes after version, so the album can be synced
     * from there on
     */
    public boolean contains(long version) {
        // Both ends are inclusive and a missing album never matches, e.g. min 3, max 9: 3 and 9
        // pass, 2 and 10 fail.
        return exist && version >= min && version <= max;
    }

    /**
     * @return true when version is the album's last one, so there is nothing newer to sync
     */
    public boolean hasReachMaxVersion(long version) {
        // Ignores exist, unlike contains; any version past max also counts as reached.
        return version >= max;
    }
}
