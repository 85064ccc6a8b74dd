package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The marking by hand of a user's paper (the subjective questions), when the exam has one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPaperManualMark implements Serializable {

    /**
     * Only the id is read; the mark's other fields are ignored.
     */
    @JsonProperty("id")
    private String id;

    public String getId() {
        return id;
    }
}
