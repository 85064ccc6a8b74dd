/*
 * One page of records, with the page's items and the total count as the service sends them.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A page of records ({"items":[...],"count":n}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecordGroup implements Serializable {
    @JsonProperty("items")
    private List<LotteryRecord> items;
    /**
     * Read as sent and kept apart from items.size(). Stays 0 when the JSON has no count key.
     */
    @JsonProperty("count")
    private int count;

    public List<LotteryRecord> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
