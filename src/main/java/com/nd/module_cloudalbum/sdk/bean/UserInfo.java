package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A user shown among those who praised a portrait (by uid); the last of such a list carries the count instead.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo implements Serializable {
    /**
     * Read from "uid"; the accessors keep the field's m prefix (getmUid).
     */
    @JsonProperty("uid")
    private long mUid;

    public long getmUid() {
        return mUid;
    }

    public void setmUid(long mUid) {
        this.mUid = mUid;
    }
}
