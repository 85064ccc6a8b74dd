/*
 * Jackson fills this from a reward message's body and ignores unknown keys. type stays a raw
 * string, so a value outside RewardType, or a missing one, still parses; callers can match it
 * against RewardType.getValue().
 */
package com.torsavio.chatroom.core.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 打赏消息体：打赏人、打赏类型（礼物或金币）与数量
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveRewardMsgBody {

    /** What was given: a gift, or coins. */
    public enum RewardType {
        GIFT("GIFT"),
        NDCOIN("NDCOIN");

        private final String value;

        RewardType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @JsonProperty("sender")
    private String sender;

    @JsonProperty("type")
    private String type;

    /**
     * Stays 0 when the JSON has no "amount" key.
     */
    @JsonProperty("amount")
    private int amount;

    public String getSender() {
        return sender;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
