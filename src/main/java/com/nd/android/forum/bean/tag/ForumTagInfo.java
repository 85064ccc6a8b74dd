/*
 * Maps one tag from JSON. Both fields are filled by Jackson.
 */
package com.nd.android.forum.bean.tag;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A tag a section may be described with. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumTagInfo implements Serializable {
    /**
     * Has no getter, so only getName is readable by callers.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;

    public String getName() {
        return name;
    }
}
