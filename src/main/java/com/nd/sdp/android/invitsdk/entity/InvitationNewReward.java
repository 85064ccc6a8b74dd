/*
 * Holds the reply of the new-reward poll: the server's cache_time stamp and the number of new
 * rewards. Both are mapped from their snake_case JSON keys, and each stays 0 when its key is
 * missing.
 */
package com.nd.sdp.android.invitsdk.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 新奖励信息
 */
public class InvitationNewReward {

    /**
     * 刷新时间(时间戳)
     */
    @JsonProperty("cache_time")
    private long cacheTime;

    /**
     * 新奖励数量
     */
    @JsonProperty("new_reward")
    private int newReward;

    public InvitationNewReward() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getNewReward() {
        return newReward;
    }

    public void setNewReward(int newReward) {
        this.newReward = newReward;
    }
}
