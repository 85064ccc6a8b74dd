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

    @Override
    public boolean equals(Object other) {
        return other instanceof ForumSectionInfo && id != null && id.equals(((ForumSectionInfo) other).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
