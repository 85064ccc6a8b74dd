package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A page of interactions ({"items":[...],"count":n}; count when asked for). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtInterActionList implements Serializable {
    @JsonProperty("items")
    private List<CmtIrtInterAction> items;
    @JsonProperty("count")
    private int count;

    public List<CmtIrtInterAction> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
