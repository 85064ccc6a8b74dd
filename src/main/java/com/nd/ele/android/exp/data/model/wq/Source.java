package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Where a wrong question was answered wrong: the kind of source (exam, exercise) and its id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Source implements Serializable {

    /**
     * There are no getters, and the type is kept as a raw string. Unknown keys are ignored.
     */
    @JsonProperty("type")
    private String type;

    @JsonProperty("id")
    private String id;
}
