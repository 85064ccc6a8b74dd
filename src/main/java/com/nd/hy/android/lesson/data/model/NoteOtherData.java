package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** What a note shows of the resource it was taken on. */
public class NoteOtherData implements Serializable {

    /**
     * The class has no ignoreUnknown, so a mapper that fails on unknown properties rejects any
     * other key.
     */
    @JsonProperty("resource_name")
    private String resourceName;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }
}
