/*
 * Holds one broadcast mode the organization allows, bound by Jackson from the JSON keys model and
 * name; keys the bean does not declare are ignored.
 */
package com.nd.sdp.live.core.config.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A broadcast mode the organization allows (its code and name).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveModel implements Serializable {

    /**
     * A JSON object without a model key leaves this at 0.
     */
    @JsonProperty("model")
    private int model;

    @JsonProperty("name")
    private String name;

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
