package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A picture attached to a question or an answer: its address in the content service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttachImageUrl implements Serializable {

    /**
     * The JSON keys differ from the field names, so fields can be renamed freely but the keys
     * cannot.
     */
    @JsonProperty("resource_id")
    private String id;
    @JsonProperty("resource_path")
    private String url;

    public String getId() {
        return id;
    }

    public String getResourcePath() {
        return url;
    }
}
