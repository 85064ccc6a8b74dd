package com.nd.sdp.live.core.play.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A sponsor shown on a broadcast: its id and the address of its logo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SponsorBean implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
