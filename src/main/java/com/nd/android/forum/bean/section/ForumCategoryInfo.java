package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A section category, with the categories under it (a section is created in one of those). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumCategoryInfo implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    /**
     * Null when the service sends no children; the type nests itself, so categories can go any
     * number of levels deep.
     */
    @JsonProperty("children")
    private List<ForumCategoryInfo> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ForumCategoryInfo> getChildren() {
        return children;
    }
}
