package com.nd.module_cloudalbum.sdk.bean.session;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A content-service session the album service hands out for uploads: its id, the folder it may
 * write under and when it expires.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Session implements Serializable {
    @JsonProperty("session")
    private String session;
    @JsonProperty("path")
    private String path;
    /**
     * A number, unlike the string times elsewhere; with no setters, all values come only from
     * JSON.
     */
    @JsonProperty("expire_at")
    private long expireAt;

    public String getSession() {
        return session;
    }

    public String getPath() {
        return path;
    }

    public long getExpireAt() {
        return expireAt;
    }
}
