/*
 * Represents one row of the reward list: the owner, the invited count, the related invited user if
 * there is one, the reward type, the gold, flower, exp and ticket amounts, the claim status and
 * the claim time. It extends the adapter library's MultiItemEntity, so a list adapter can choose a
 * row layout by item type. Jackson fills each field from its JsonProperty key, and setRewardType
 * also derives the item type from the reward type string.
 */
package com.nd.sdp.android.invitsdk.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class UserRewardInfo extends MultiItemEntity {

    /**
     * 用户id
     */
    @JsonProperty("user_id")
    private String userId;

    /**
     * 被邀人数量
     */
    @JsonProperty("invited_count")
    private int invitedCount;

    /**
     * 被邀用户id（若存在）
     */
    @JsonProperty("relation_user_id")
    private String relationUserId;

    /**
     * 奖励类型
     */
    @JsonProperty("reward_type")
    private String rewardType;

    @JsonProperty("gold")
    private int gold;

    @JsonProperty("flower")
    private int flower;

    @JsonProperty("exp")
    private int exp;

    /**
     * Still mapped from the ticket key and exposed by its getter and setter, even though it is
     * marked deprecated.
     */
    @JsonProperty("ticket")
    @Deprecated
    private int ticket;

    /**
     * 领奖状态
     */
    @JsonProperty("status")
    private int status;

    /**
     * 奖励领取时间
     */
    @JsonProperty("reward_time")
    private Date rewardTime;

    public UserRewardInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getInvitedCount() {
        return invitedCount;
    }

    public void setInvitedCount(int invitedCount) {
        this.invitedCount = invitedCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRelationUserId() {
        return relationUserId;
    }

    public void setRelationUserId(String relationUserId) {
        this.relationUserId = relationUserId;
    }

    public String getRewardType() {
        return rewardType;
    }

    /**
     * Jackson calls this setter for reward_type, and that is how the item type gets set during
     * mapping. Writing the field any other way would leave the item type out of step with it.
     */
    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
        // The match is exact and case-sensitive: INVITED_REWARD gives item type 1, EXTENAL_REWARD
        // gives 2 and INVITE_REWARD gives 3. A null or unknown string leaves the item type as it
        // was before.
        if (ItemTypeChar.INVITED_REWARD.equals(rewardType)) {
            setItemType(ItemType.INVITED_REWARD);
        }
        else if (ItemTypeChar.EXTENAL_REWARD.equals(rewardType)) {
            setItemType(ItemType.EXTENAL_REWARD);
        }
        else if (ItemTypeChar.INVITE_REWARD.equals(rewardType)) {
            setItemType(ItemType.INVITE_REWARD);
        }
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(Date rewardTime) {
        this.rewardTime = rewardTime;
    }
}
