/*
 * Holds the counters of several objects at once; Jackson reads it, and the setters let a list be
 * built or changed in code.
 */
package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The counters of several objects ({"items":[...],"count":n}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtObjectCounterList {
    @JsonProperty("items")
    private List<CmtIrtObjectCounter> items;
    /**
     * Set apart from items: setItems does not update it.
     */
    @JsonProperty("count")
    private int count;

    public List<CmtIrtObjectCounter> getItems() {
        return items;
    }

    public void setItems(List<CmtIrtObjectCounter> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
