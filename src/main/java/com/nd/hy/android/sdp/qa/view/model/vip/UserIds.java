/*
 * Holds the user ids of a VIP information request, which Jackson writes under "user_ids"; the
 * empty constructor lets Jackson build one.
 */
package com.nd.hy.android.sdp.qa.view.model.vip;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The users whose VIP information is asked for.
 */
public class UserIds implements Serializable {

    @JsonProperty("user_ids")
    private List<String> userIds;

    public UserIds() {
    }

    /**
     * Keeps the given list itself, so later changes to it show here.
     */
    public UserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public List<String> getUserIds() {
        return userIds;
    }
}
