/*
 * Jackson bean holding the award form's filled-in fields under items; LotteryRecord builds it when
 * delivery_info has an items key.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The award form as the winner filled it in: one item per field. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveryInfoAward implements Serializable {
    /**
     * Starts as an empty list, so a bean made with the no-argument constructor has a non-null
     * list. The other constructor keeps the list it is given as it is, null included.
     */
    @JsonProperty("items")
    private List<DeliverInfoAwardItem> items = new ArrayList<DeliverInfoAwardItem>();

    public DeliveryInfoAward() {
    }

    public DeliveryInfoAward(List<DeliverInfoAwardItem> items) {
        this.items = items;
    }

    public List<DeliverInfoAwardItem> getItems() {
        return items;
    }
}
