/*
 * Jackson-mapped page of broadcasts, with the server's total count kept apart from the items;
 * unknown keys are ignored.
 */
package com.nd.sdp.live.core.list.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of broadcasts (lists, history, follows) with the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoBroadcastList implements Serializable {

    /**
     * Empty by default, so a reply without "items" never leaves this null.
     */
    @JsonProperty("items")
    public List<VideoLiveBroadcast> items = new ArrayList<>();

    /**
     * Server-side total, read separately from items.
     */
    @JsonProperty("count")
    public int count;
}
