package com.nd.sdp.android.invitsdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of a list the services answer: its items and the total count ($count=true).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonList<T> {

    /**
     * Null when the answer has no items key.
     */
    @JsonProperty("items")
    private List<T> items;

    /**
     * A primitive, so a missing count reads as 0, never null.
     */
    @JsonProperty("count")
    private int count;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
