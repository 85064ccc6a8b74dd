/*
 * Maps one page of replies from the service's JSON. Only items has a setter, so code can fill a
 * list itself; count is set only from JSON.
 */
package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A page of replies ({"items":[...],"count":n}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumThreadList implements Serializable {
    @JsonProperty("items")
    private List<ForumThreadInfo> items;
    /**
     * Stays 0 when the reply has no count key.
     */
    @JsonProperty("count")
    private int count;

    public List<ForumThreadInfo> getItems() {
        // Null when the JSON had no items key and setItems was never called.
        return items;
    }

    public void setItems(List<ForumThreadInfo> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }
}
