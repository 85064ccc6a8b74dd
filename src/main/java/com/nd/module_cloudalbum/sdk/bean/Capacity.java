package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What syncing an album takes: how many photos it holds and their size in bytes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Capacity implements Serializable {
    /**
     * No setters: these come only from Jackson, which fills the annotated private fields.
     */
    @JsonProperty("count")
    private long count;
    @JsonProperty("size")
    private long size;

    public long getCount() {
        return count;
    }

    public long getSize() {
        return size;
    }
}
