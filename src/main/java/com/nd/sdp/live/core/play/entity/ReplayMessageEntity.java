/*
 * One page of a replay's chat messages read by Jackson, with unknown keys skipped.
 */
package com.nd.sdp.live.core.play.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of a replay's chat messages with the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplayMessageEntity implements Serializable {

    /**
     * Starts as an empty list, so getItems does not return null when the JSON has no items key.
     */
    @JsonProperty("items")
    private List<ReplayMessageItems> items = new ArrayList<>();

    @JsonProperty("count")
    private int count;

    public List<ReplayMessageItems> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
