package com.nd.sdp.live.core.list.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.play.entity.ReplaySegment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the segments a replay is cut into, with the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplaySegmentList implements Serializable {

    /**
     * Empty by default; with pages of 20, a count of 50 takes three fetches.
     */
    @JsonProperty("items")
    public List<ReplaySegment> items = new ArrayList<>();

    @JsonProperty("count")
    public int count;
}
