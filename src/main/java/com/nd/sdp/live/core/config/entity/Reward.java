/*
 * Holds one reward amount the organization offers, bound by Jackson from the JSON keys id, name
 * and amount; keys the bean does not declare are ignored.
 */
package com.nd.sdp.live.core.config.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * One reward amount the organization offers viewers to give an anchor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Reward implements Serializable {

    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    /**
     * Read as a double, so a fractional amount such as 0.5 keeps its fraction; an absent amount
     * stays 0.0.
     */
    @JsonProperty("amount")
    private double amount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
