/*
 * Holds a short anchor profile that Jackson builds from JSON, ignoring unknown keys. It can be
 * stored or passed as a Java Serializable object rather than through a Parcel. Every field has a
 * plain getter and setter with no checks or derived values.
 */
package com.nd.sdp.live.core.play.entity;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@Keep
@JsonIgnoreProperties (ignoreUnknown = true)
public class SimpleAnchor implements Serializable {
    @JsonProperty("user_id")
    private long user_id;
    @JsonProperty("anchor_num")
    private int anchor_num;
    @JsonProperty("follow_num")
    private int follow_num;
    @JsonProperty("follow_mutual")
    private boolean follow_mutual;
    @JsonProperty("bid")
    private String bid;
    @JsonProperty("name")
    private String name;

    // Jackson needs this no-argument constructor to create the object before it sets the fields.
    public SimpleAnchor() {
    }

    // Sets all six fields at once, for code that builds an anchor without JSON.
    public SimpleAnchor(int user_id, int anchor_num, int follow_num, boolean follow_mutual, String bid, String name) {
        this.user_id = user_id;
        this.anchor_num = anchor_num;
        this.follow_num = follow_num;
        this.follow_mutual = follow_mutual;
        this.bid = bid;
        this.name = name;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getAnchor_num() {
        return anchor_num;
    }

    public void setAnchor_num(int anchor_num) {
        this.anchor_num = anchor_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public boolean isFollow_mutual() {
        return follow_mutual;
    }

    public void setFollow_mutual(boolean follow_mutual) {
        this.follow_mutual = follow_mutual;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
