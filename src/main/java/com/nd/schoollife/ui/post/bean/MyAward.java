package com.nd.schoollife.ui.post.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What the signed-in user gave to a post, one currency each (an item of the reward service's
 * "my_awards").
 */
public class MyAward implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * There are no setters; Jackson fills these private fields by the JSON names given here.
     */
    @JsonProperty("currency")
    private String currency;
    @JsonProperty("amount")
    private double amount;

    public String getCurrency() {
        return currency;
    }

    public double getAmount() {
        return amount;
    }
}
