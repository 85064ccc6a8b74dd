package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A reason the user gave for a wrong question (a tag of it).
 */
public class UserTag implements Serializable {

    /**
     * There are no getters; id and name are only filled from JSON.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;
}
