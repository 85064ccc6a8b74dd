/*
 * Maps one page of sections from JSON. count is read alongside items but never set by code.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A page of sections ({"items":[...],"count":n}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumSectionList implements Serializable {
    @JsonProperty("items")
    private List<ForumSectionInfo> items;
    @JsonProperty("count")
    private int count;

    public List<ForumSectionInfo> getItems() {
        // Null when the reply had no items key.
        return items;
    }

    public int getCount() {
        // 0 when the reply gave no count.
        return count;
    }
}
