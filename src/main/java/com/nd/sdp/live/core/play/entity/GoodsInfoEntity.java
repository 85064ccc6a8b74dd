package com.nd.sdp.live.core.play.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

import java.util.List;

/**
 * One page of the gift goods on sale, with the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsInfoEntity implements Serializable {

    /**
     * count is the total across all pages, while items holds only this page.
     */
    @JsonProperty("count")
    private int count;

    @JsonProperty("items")
    private List<GoodsInfoItems> items;

    public int getCount() {
        return count;
    }

    public List<GoodsInfoItems> getItems() {
        return items;
    }
}
