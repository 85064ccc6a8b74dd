/*
 * A page of posts that Jackson fills from items and count, and the base class the book review
 * pages extend. setItems can replace the list after parsing, while count keeps the value that was
 * parsed.
 */
package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A page of posts ({"items":[...],"count":n}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumPostList implements Serializable {
    @JsonProperty("items")
    private List<ForumPostInfo> items;
    @JsonProperty("count")
    private int count;

    public List<ForumPostInfo> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public void setItems(List<ForumPostInfo> items) {
        this.items = items;
    }
}
