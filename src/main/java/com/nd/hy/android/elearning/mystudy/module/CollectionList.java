package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's collections and how many there are in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectionList implements Serializable {

    /**
     * The count of all collections, not of this page, so a list may show fewer than this.
     */
    @JsonProperty("total")
    private int total;
    /**
     * Null when the answer has no items.
     */
    @JsonProperty("items")
    private List<CollectionInfo> items;

    public int getTotal() {
        return total;
    }

    public List<CollectionInfo> getItems() {
        return items;
    }
}
