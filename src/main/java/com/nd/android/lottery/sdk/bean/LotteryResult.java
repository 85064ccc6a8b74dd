package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;


/** What a draw gave: the record id and the prize won (type 0 is none). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryResult extends Prize {
    @JsonProperty("id")
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
