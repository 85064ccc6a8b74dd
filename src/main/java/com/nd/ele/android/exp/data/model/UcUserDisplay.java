/*
 * Maps a user's display data from JSON through Jackson and exposes it read-only through getters.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user as the services show one: id, name, avatar and organisation node.
 */
public class UcUserDisplay implements Serializable {

    /**
     * A primitive long, so a missing user_id reads as 0 and cannot be told apart from a real 0.
     */
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("user_name")
    private String userName;
    @JsonProperty("icon")
    private String icon;
    @JsonProperty("node_name")
    private String nodeName;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIcon() {
        return icon;
    }

    public String getNodeName() {
        return nodeName;
    }
}
