package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** The jackpots of a lottery type ({"items":[...]}), each a turn's prizes. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JackpotList implements Serializable {
    /**
     * Null when the response has no items key; an empty array gives an empty list.
     */
    @JsonProperty("items")
    private List<PrizeList> items;

    public List<PrizeList> getItems() {
        return items;
    }
}
