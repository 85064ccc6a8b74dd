/*
 * Read-only Jackson mapping of one replay segment. Jackson sets the private annotated fields
 * directly, and with no setters the values come only from deserialisation. Unknown keys are
 * skipped.
 */
package com.nd.sdp.live.core.play.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One segment of a replay: which replay, its title, banner, video address, length and time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplaySegment implements Serializable {

    @JsonProperty("segment_id")
    private int segment_id;

    /**
     * An int here, while ReplayQueryDao takes a replay id as a String.
     */
    @JsonProperty("replay_id")
    private int replay_id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("banner_url")
    private String banner_url;

    @JsonProperty("url")
    private String url;

    @JsonProperty("duration")
    private int duration;

    /**
     * Kept as the raw string from the service; this class does no date parsing.
     */
    @JsonProperty("create_time")
    private String create_time;

    public int getSegment_id() {
        return segment_id;
    }

    public int getReplay_id() {
        return replay_id;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public String getCreate_time() {
        return create_time;
    }
}
