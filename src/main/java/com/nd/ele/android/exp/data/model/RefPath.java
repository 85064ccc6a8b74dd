package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The resource service's reference path of stored resources.
 */
public class RefPath implements Serializable {

    /**
     * Kept as the service sends it; nothing here checks the path.
     */
    @JsonProperty("ref_path")
    private String refPath;

    public String getRefPath() {
        return refPath;
    }
}
