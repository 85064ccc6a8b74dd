package com.nd.sdp.live.core.list.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One item of a mixed list (recommended, works): its business type (1 a broadcast, 2 a replay)
 * and its content, untyped as read and then turned into its entity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveSearchBean implements Serializable {

    @JsonProperty("business_type")
    public int business_type;

    /**
     * Left as Jackson reads it (maps and lists); business_type tells which entity to turn it into.
     */
    @JsonProperty("content")
    public Object content;

    public void setContent(Object content) {
        this.content = content;
    }
}
