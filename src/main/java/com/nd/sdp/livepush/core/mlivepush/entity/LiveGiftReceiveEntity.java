/*
 * Holds a count plus a list of LiveGiftReceiveItems, both mapped from JSON with unknown fields
 * skipped and exposed through plain getters and setters.
 */
package com.nd.sdp.livepush.core.mlivepush.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * entity
 */
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class LiveGiftReceiveEntity extends MarsNetEntity {

    /**
     * Parsed separately from items, and nothing ties it to items.size(), so the two can disagree.
     */
    @JsonProperty("count")
    private int count;
    /**
     * Stays null when the JSON has no items field, so callers cannot assume an empty list.
     */
    @JsonProperty("items")
    private List<LiveGiftReceiveItems> items;

    public LiveGiftReceiveEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<LiveGiftReceiveItems> getItems() {
        return items;
    }

    public void setItems(List<LiveGiftReceiveItems> items) {
        this.items = items;
    }
}
