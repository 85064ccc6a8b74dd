package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;

import java.io.Serializable;
import java.util.List;

/** A page of interactions ({"items":[...],"count":n}; count when asked for). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtInterActionList implements Serializable {
    @JsonProperty("items")
    private List<CmtIrtInterAction> items;
    /**
     * 0 when the count was not asked for, so 0 does not mean there are none.
     */
    @JsonProperty("count")
    private int count;
    /**
     * Null unless the list was asked for with the counter.
     */
    @JsonProperty("object_counter")
    private CmtIrtObjectCounter objectCounter;

    public List<CmtIrtInterAction> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    /** The object's counter, when the list was asked for with it. */
    public CmtIrtObjectCounter getObjectCounter() {
        return objectCounter;
    }
}
