/*
 * Holds one page of user ids and their total, read by Jackson from the service's JSON; unknown
 * keys are skipped.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** User ids, newest first ({"items":[...],"count":n}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtUidList implements Serializable {
    @JsonProperty("items")
    private List<Long> items;
    /**
     * If the JSON has no count, this stays 0; if it has no items, the list stays null.
     */
    @JsonProperty("count")
    private int count;

    public List<Long> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
