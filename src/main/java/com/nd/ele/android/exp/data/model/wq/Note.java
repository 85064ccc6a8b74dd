/*
 * Holds a note's id and text and skips unknown JSON keys. It has no getters or setters, so only
 * reflection, such as Jackson's, reaches its fields.
 */
package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user's note on a wrong question.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Note implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("content")
    private String content;
}
