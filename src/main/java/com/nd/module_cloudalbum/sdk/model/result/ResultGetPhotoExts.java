/*
 * Holds one page of photos that Jackson binds from the album service's JSON: "items" fills the
 * list, "count" fills total, and unknown fields are skipped. If "items" is absent the list stays
 * null, which the paged photo reader treats as an empty page.
 */
package com.nd.module_cloudalbum.sdk.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.io.Serializable;
import java.util.List;

/**
 * A page of photos as the album service lists them, with the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPhotoExts implements Serializable {
    @JsonProperty("items")
    private List<PhotoExt> items;
    @JsonProperty("count")
    private int total;

    public List<PhotoExt> getItems() {
        return items;
    }

    public void setItems(List<PhotoExt> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
