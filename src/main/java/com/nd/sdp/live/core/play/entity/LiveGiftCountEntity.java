package com.nd.sdp.live.core.play.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The gifts a broadcast received so far: how many and their total price.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveGiftCountEntity implements Serializable {

    @JsonProperty("count")
    private int count;

    /**
     * count and total_price stay 0 when the answer lacks them.
     */
    @JsonProperty("total_price")
    private double total_price;

    public int getCount() {
        return count;
    }

    public double getTotal_price() {
        return total_price;
    }
}
