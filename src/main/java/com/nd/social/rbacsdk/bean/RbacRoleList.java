/*
 * Jackson bean wrapping the role array under the key items; extra keys are skipped.
 */
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The user's roles ({"items":[...]}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RbacRoleList {
    /**
     * Left null when the JSON has no items key, so check it before iterating.
     */
    @JsonProperty("items")
    private List<RbacRole> items;

    public List<RbacRole> getItems() {
        return items;
    }

    public void setItems(List<RbacRole> items) {
        this.items = items;
    }
}
