/*
 * Maps one page of tags from JSON, as requested by the tag list call.
 */
package com.nd.android.forum.bean.tag;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A page of tags ({"items":[...],"count":n}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumTagList implements Serializable {
    @JsonProperty("items")
    private List<ForumTagInfo> items;
    @JsonProperty("count")
    private int count;

    public List<ForumTagInfo> getItems() {
        // Null when the reply had no items key.
        return items;
    }

    public int getCount() {
        // 0 when the reply had no count key.
        return count;
    }
}
