/*
 * Holds one user's invitation statistics: the user id, how many people they invited, and reward
 * totals split into gold, flower, exp and ticket. The id and the count are read from snake_case
 * JSON keys. The four totals have no annotation and map by field name, with 0 for a missing key.
 * The class is Serializable, and every field is a primitive or a String, which keeps it
 * serializable.
 */
package com.nd.sdp.android.invitsdk.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 当前用户相关的奖励统计
 */
public class InvitationStatisticsInfo implements Serializable{

    /**
     * 用户id
     */
    @JsonProperty("user_id")
    private String userId;

    /**
     * 邀请人数
     */
    @JsonProperty("invition_count")
    private int invitationCount;

    /**
     * 邀请总奖励
     */
    private int gold;
    /**
     * flower, exp and ticket follow the same unannotated mapping as gold.
     */
    private int flower;
    private int exp;
    private int ticket;

    public InvitationStatisticsInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public int getInvitationCount() {
        return invitationCount;
    }

    public void setInvitationCount(int invitationCount) {
        this.invitationCount = invitationCount;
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
