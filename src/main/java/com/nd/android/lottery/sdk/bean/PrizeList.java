/*
 * Jackson bean for a turn's prizes. items stays null when the JSON lacks it, so callers check
 * before iterating.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** The prizes of a turn's jackpot ({"items":[...]}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeList implements Serializable {
    @JsonProperty("items")
    private List<Prize> items;

    public List<Prize> getItems() {
        return items;
    }
}
