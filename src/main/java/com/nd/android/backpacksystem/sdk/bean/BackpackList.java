/*
 * A generic wrapper for list answers: items holds the elements of the JSON items array, and other
 * keys are ignored.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** The service's list answer ({"items":[...]}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BackpackList<T> {

    /**
     * Null when the key is absent.
     */
    @JsonProperty("items")
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
