/*
 * Maps a section's member list from JSON into ForumSectionUserInfo rows, each with a role and a
 * follow flag.
 */
package com.nd.android.forum.bean.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** The members of a section ({"items":[...]}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumSectionUserList implements Serializable {
    @JsonProperty("items")
    private List<ForumSectionUserInfo> items;

    public List<ForumSectionUserInfo> getItems() {
        // Null when the reply had no items key.
        return items;
    }
}
