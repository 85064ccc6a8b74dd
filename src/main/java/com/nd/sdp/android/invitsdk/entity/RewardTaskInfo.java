package com.nd.sdp.android.invitsdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The reward sequence config (config/reward): the steps of invites and what each one rewards.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RewardTaskInfo {

    /**
     * Null when the answer has no items key. Unknown fields are ignored.
     */
    @JsonProperty("items")
    private List<RewardItemInfo> items;

    public List<RewardItemInfo> getItems() {
        return items;
    }

    public void setItems(List<RewardItemInfo> items) {
        this.items = items;
    }
}
