/*
 * Jackson target for a page of picked objects. It is also the base of CmtIrtHotList, which adds
 * nothing, so both parse the same JSON shape.
 */
package com.nd.android.cmtirt.bean.filter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** Hand-picked objects, hottest first ({"items":[...],"count":n}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtHandPickList implements Serializable {
    @JsonProperty("items")
    private List<CmtIrtHandPickInfo> items;
    /**
     * Sent by the service, not derived from items.
     */
    @JsonProperty("count")
    private int count;

    public List<CmtIrtHandPickInfo> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
