/*
 * Maps one activity from the service's JSON (activity_id, name, address, begin_time) into
 * read-only fields, skipping unknown fields, and adds a local flag for the list's delete state.
 */
package com.nd.sdp.entiprise.activity.sdk.activity.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One activity of a list: its id, name, place and begin time; showDelete is the list's edit state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityModule implements Serializable {
    @JsonProperty("activity_id")
    private String activityId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("address")
    private String address;
    @JsonProperty("begin_time")
    private String beginTime;
    /**
     * Kept out of JSON both ways, so every parsed activity starts with it false.
     */
    @JsonIgnore
    private boolean showDelete;

    public String getActivityId() {
        return activityId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The begin time is kept as the text the service sent; nothing here parses it.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
