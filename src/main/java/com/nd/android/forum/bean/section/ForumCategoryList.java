/*
 * Maps the service's category list to ForumCategoryInfo objects, and each of those holds its own
 * children.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** The section categories ({"items":[...]}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumCategoryList implements Serializable {
    @JsonProperty("items")
    private List<ForumCategoryInfo> items;

    public List<ForumCategoryInfo> getItems() {
        // Null when the reply had no items key.
        return items;
    }
}
