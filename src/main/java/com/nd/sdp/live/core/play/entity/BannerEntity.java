package com.nd.sdp.live.core.play.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A banner above a list: its picture and the page or broadcast it opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerEntity implements Serializable {

    /**
     * id and banner_id are separate keys in the JSON. Unknown keys are ignored.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("banner_id")
    private String banner_id;

    @JsonProperty("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public String getUrl() {
        return url;
    }
}
