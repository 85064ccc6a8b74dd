package com.nd.sdp.live.core.config.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * How the organization shares broadcasts: whether sharing is on and the page address shared.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareBean implements Serializable {

    /**
     * An int flag, not a boolean; it stays 0 when the property is absent.
     */
    @JsonProperty("enable")
    private int enable;

    @JsonProperty("url")
    private String url;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
