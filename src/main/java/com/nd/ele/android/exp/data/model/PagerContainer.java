package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list the services give: the items of the page and how many there are in all.
 */
public class PagerContainer<T> implements Serializable {

    @JsonProperty("items")
    private List<T> items;

    @JsonProperty("count")
    private int count;

    public List<T> getItems() {
        return items;
    }

    /**
     * The total across all pages, not items.size(). A missing count reads 0.
     */
    public int getTotal() {
        return count;
    }
}
