/*
 * Maps one page of the activity list response: its items and the count the service reports.
 * Unknown fields are skipped, and a local flag marks the recommended list.
 */
package com.nd.sdp.entiprise.activity.sdk.activity.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of activities ({"items":[...],"count":n}); recommend marks the recommended list. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityModuleList implements Serializable {
    /**
     * Starts empty, so a response without items yields an empty list instead of null.
     */
    @JsonProperty("items")
    private List<ActivityModule> list = new ArrayList<ActivityModule>();
    @JsonProperty("count")
    private int count;
    /**
     * Not read from JSON; it stays false until set.
     */
    @JsonIgnore
    private boolean recommend;

    public List<ActivityModule> getList() {
        return list;
    }

    public void setList(List<ActivityModule> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}
