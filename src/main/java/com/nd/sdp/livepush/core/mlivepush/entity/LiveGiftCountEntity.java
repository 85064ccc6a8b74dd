/*
 * Jackson-mapped gift tally of a broadcast: the number of gifts and their total_price, with
 * unknown fields ignored.
 */
package com.nd.sdp.livepush.core.mlivepush.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * The gifts a broadcast received so far: how many and their total price.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveGiftCountEntity extends MarsNetEntity {

    @JsonProperty("count")
    private int count;

    /**
     * A double, so prices keep their decimals; it stays 0.0 when the field is absent, just as
     * count stays 0.
     */
    @JsonProperty("total_price")
    private double total_price;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }
}
