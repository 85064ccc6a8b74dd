package com.nd.android.forum.bean.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/** A content-service session in which the user may upload the forum's files, and its folder. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumImageSession extends ForumBaseType {
    /**
     * Both fields come from the service's answer; the request itself sends an empty session.
     */
    @JsonProperty("session")
    private String session;
    @JsonProperty("path")
    private String path;

    public String getSession() {
        return session;
    }

    public String getPath() {
        return path;
    }
}
