package com.nd.sdp.courseware.exercisemaster.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data passed between the native side and the player page: the properties other than the named
 * ones of a subclass are kept as they come and written back the same way.
 */
public abstract class PlayerData {

    /**
     * LinkedHashMap keeps the keys in the order H5 sent them when they are written back.
     */
    private final Map<String, Object> properties = new LinkedHashMap<>();

    @JsonAnyGetter
    public Map<String, Object> getProperties() {
        // Returns the live map, not a copy, so changes made through it are serialised.
        return properties;
    }

    @JsonAnySetter
    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
