/*
 * Jackson bean for the service's hosts answer: only the JSON "data" object is kept, and other keys
 * are ignored.
 */
package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The content service's answer about its hosts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Host {

    @JsonProperty("data")
    private Data mData;

    public Data getData() {
        return mData;
    }
}
