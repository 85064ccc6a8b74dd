/*
 * Generic Jackson bean for a list answer, mapping items to list and count to count; it has no
 * setters, so Jackson fills the annotated private fields directly.
 */
package com.nd.social.trade.sdk.address.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of the service's list answer ({"items":[...],"count":n}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressList<T> {
    @JsonProperty("items")
    private List<T> list;
    /**
     * Stays 0 when the answer has no count key.
     */
    @JsonProperty("count")
    private int count;

    public List<T> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
