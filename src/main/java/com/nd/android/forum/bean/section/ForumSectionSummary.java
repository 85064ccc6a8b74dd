package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** The section a post belongs to, as the post carries it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumSectionSummary implements Serializable {
    /**
     * Only id and name; getSectionInfo fetches the full section by this id.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
