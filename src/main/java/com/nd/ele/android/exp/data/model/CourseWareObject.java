package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The content of an interactive courseware question, of which the player shows the title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseWareObject {

    /**
     * Unknown fields are ignored, so only the title is read from the content.
     */
    @JsonProperty("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
