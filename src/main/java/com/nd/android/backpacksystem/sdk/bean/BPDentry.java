package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A content-service folder the backpack service opens for uploads: its path and write session. */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BPDentry {

    /**
     * Under NON_NULL, a null path or session is left out of what is sent rather than written as
     * null.
     */
    @JsonProperty("path")
    private String path;
    @JsonProperty("session")
    private String session;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Session has no setter, so it only comes from the service's answer.
     */
    public String getSession() {
        return session;
    }
}
