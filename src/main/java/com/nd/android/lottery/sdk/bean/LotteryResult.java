package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** What a draw gave: the record id and the prize won (type 0 is none). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryResult extends Prize {
}
