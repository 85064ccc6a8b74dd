package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the QA service's items and how many there are in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PagedList<T> implements Serializable {

    /**
     * total counts every matching item on the service, not just this page, and is 0 when the JSON
     * has no "total".
     */
    @JsonProperty("total")
    private int total;
    /**
     * items stays null when the service sends no "items"; callers check for null before use.
     */
    @JsonProperty("items")
    private List<T> items;

    public int getTotal() {
        return total;
    }

    public List<T> getItems() {
        return items;
    }
}
