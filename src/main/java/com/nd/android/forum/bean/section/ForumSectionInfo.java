package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A forum section as the section service gives it, with the current user's role in it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumSectionInfo implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("intro")
    private String intro;
    @JsonProperty("role")
    private int role;
    @JsonProperty("status")
    private int status;
    @JsonProperty("cer_mark")
    private String cerMark;
    @JsonProperty("scope_type")
    private String scopeType;
    @JsonProperty("scope_id")
    private String scopeId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public int getRole() {
        return role;
    }

    /** The certificate mark the section's posts are sent with. */
    public String getCerMark() {
        return cerMark;
    }

    /** The kind of scope the section belongs to (e.g. an organisation), and its id. */
    public String getScopeType() {
        return scopeType;
    }

    public String getScopeId() {
        return scopeId;
    }

    /** 0: the section is open; another value: it waits for the service's review. */
    public int getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ForumSectionInfo && id != null && id.equals(((ForumSectionInfo) other).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
