/*
 * Describes one step of the reward configuration: its task id, the invite count tied to it, its
 * reward type string and the gold, flower, exp and ticket amounts it grants. Only inviteTimes and
 * rewardType have JSON key annotations, and the other fields map by field name. Unlike
 * UserRewardInfo, this class derives no item type from the reward type.
 */
package com.nd.sdp.android.invitsdk.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class RewardItemInfo {

    /**
     * 奖励任务id
     */
    private long id;

    /**
     * 邀请人数
     */
    @JsonProperty("invite_times")
    private int inviteTimes;

    /**
     * 类型
     */
    @JsonProperty("reward_type")
    private String rewardType;

    /**
     * These amounts map by field name, and a missing key leaves 0.
     */
    private int gold;
    private int flower;
    private int exp;
    private int ticket;

    public RewardItemInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 任务ID
     *
     * @return
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * 邀请人数
     *
     * @return
     */
    public int getInviteTimes() {
        return inviteTimes;
    }

    public void setInviteTimes(int inviteTimes) {
        this.inviteTimes = inviteTimes;
    }

    /**
     * 奖励类型
     *
     * @return
     */
    public String getRewardType() {
        return rewardType;
    }

    /**
     * Stores the string exactly as given; nothing else changes.
     */
    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getFlower() {
        return flower;
    }

    public void setFlower(int flower) {
        this.flower = flower;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getTicket() {
        return ticket;
    }

    public void setTicket(int ticket) {
        this.ticket = ticket;
    }
}
