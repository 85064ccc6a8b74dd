package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of a list the note services answer: its items and the count of all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageResult<T> {

    /**
     * Null when the JSON has no "items"; NoteAdaptor.addData checks for that.
     */
    @JsonProperty("items")
    private List<T> items;
    /**
     * Counts items across all pages, not the size of this page.
     */
    @JsonProperty("count")
    private int count;

    public List<T> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
