package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What a PK's result is shared with: the PK's share setting and link.
 */
public class PkShareLink implements Serializable {

    @JsonProperty("pk_id")
    private String pkId;
    /**
     * A missing key reads as false, so sharing is off unless the server enables it.
     */
    @JsonProperty("enabled")
    private boolean enabled;
    @JsonProperty("web_link")
    private String webLink;

    public String getPkId() {
        return pkId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getWebLink() {
        return webLink;
    }
}
