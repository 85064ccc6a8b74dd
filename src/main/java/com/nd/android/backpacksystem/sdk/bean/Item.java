/*
 * One backpack entry as Jackson reads it. The id, item_type_id and amount keys fill the three
 * fields, and unknown keys are skipped.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** One item in the user's backpack: which item type, how many. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item {

    @JsonProperty("id")
    private int itemId;
    /**
     * A long, unlike the int id. BackpackServiceHelper treats 0 as no type and otherwise looks the
     * type up by this value.
     */
    @JsonProperty("item_type_id")
    private long itemTypeId;
    /**
     * Stays 0 when the answer leaves amount out.
     */
    @JsonProperty("amount")
    private int amount;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public long getItemTypeId() {
        return itemTypeId;
    }

    public void setItemTypeId(long itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
