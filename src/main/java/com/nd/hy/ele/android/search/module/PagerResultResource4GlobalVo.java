package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of search results: the results in all, and this page's resources as the service sends
 * them (read by the learning cards).
 */
public class PagerResultResource4GlobalVo implements Serializable {

    /**
     * Total stays 0 when the service leaves it out.
     */
    @JsonProperty("total")
    private int total;
    /**
     * The items stay untyped objects for the cards to read; they are null when absent.
     */
    @JsonProperty("items")
    private List<Object> items;

    public int getTotal() {
        return total;
    }

    public List<Object> getItems() {
        return items;
    }
}
