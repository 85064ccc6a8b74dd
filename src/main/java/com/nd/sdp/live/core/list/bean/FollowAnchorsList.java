package com.nd.sdp.live.core.list.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.play.entity.SimpleAnchor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of anchors (the ones the user follows, or the user's fans) with the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowAnchorsList implements Serializable {

    @JsonProperty("items")
    public List<SimpleAnchor> items = new ArrayList<>();

    /**
     * The total across pages: a count of 45 with 20 items means more pages follow.
     */
    @JsonProperty("count")
    public int count;
}
