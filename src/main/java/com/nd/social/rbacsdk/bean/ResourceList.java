package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

/**
 * The user's resources in the app ({"items":[...],"date":...}); date is when the list stops being
 * valid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceList {
    /**
     * Null when the answer has no "items".
     */
    @JsonProperty("items")
    private List<ResourceListItem> items;
    /**
     * Parsed by Jackson's default date handling; null when absent.
     */
    @JsonProperty("date")
    private Date date;

    public List<ResourceListItem> getItems() {
        return items;
    }

    public void setItems(List<ResourceListItem> items) {
        this.items = items;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
