/*
 * One page of BookReviewUserData entries. count is read from the answer and is not derived from
 * items, so it can differ from the list's size.
 */
package com.nd.android.forum.bean.bookreview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A page of users' book review figures ({"items":[...],"count":n}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookReviewUserList implements Serializable {
    @JsonProperty("items")
    private List<BookReviewUserData> items;
    @JsonProperty("count")
    private int count;

    public List<BookReviewUserData> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
