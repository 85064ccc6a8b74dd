package com.nd.sdp.android.invitsdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The short link the service makes of an invitation link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShortUrl {

    /**
     * No JsonProperty: Jackson binds the JSON key "url" through the getter and setter.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
