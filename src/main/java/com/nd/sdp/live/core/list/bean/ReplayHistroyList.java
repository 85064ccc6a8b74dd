package com.nd.sdp.live.core.list.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.play.entity.ReplayEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the replays the user watched, with the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplayHistroyList implements Serializable {

    /**
     * Empty by default; 20 items with a count of 35 leave one more page to fetch.
     */
    @JsonProperty("items")
    public List<ReplayEntity> items = new ArrayList<>();

    @JsonProperty("count")
    public int count;
}
