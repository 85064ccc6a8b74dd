package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A choice of a list: its key (e.g. a phone area code "86") and what it shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapVo implements Serializable {

    /**
     * The key is the code kept and sent, e.g. "86"; value is only the label shown for it.
     */
    @JsonProperty("key")
    private String key;
    @JsonProperty("value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
