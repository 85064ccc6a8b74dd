package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;


/** A record of a turn: who drew, when, the prize won and its claim status (0 not claimed, 1 claimed). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecord extends Prize {
    @JsonProperty("id")
    private long id;
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("turn_id")
    private long turnId;
    @JsonProperty("create_date")
    private long createDate;
    @JsonProperty("status")
    private int status;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public long getTurnId() {
        return turnId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
