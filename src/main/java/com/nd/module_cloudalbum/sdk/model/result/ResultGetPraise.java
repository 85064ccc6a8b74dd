/*
 * Holds one page of a photo's praises that Jackson binds from the service's JSON: "items" fills
 * the list, "count" fills total, and other fields are ignored. A missing field leaves items null
 * and total at 0.
 */
package com.nd.module_cloudalbum.sdk.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Praise;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the praises of a photo, with their total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPraise implements Serializable {
    @JsonProperty("items")
    private List<Praise> items;
    @JsonProperty("count")
    private int total;

    public List<Praise> getItems() {
        return items;
    }

    public void setItems(List<Praise> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
