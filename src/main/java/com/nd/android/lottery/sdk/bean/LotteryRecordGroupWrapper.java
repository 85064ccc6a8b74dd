/*
 * Answer to the recent-records request: two pages of records, read from the keys recent and mine.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** The recent records of a turn, the signed-in user's among them. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecordGroupWrapper implements Serializable {
    /**
     * Each page stays null when its key is absent from the JSON, so callers check it before
     * reading the page.
     */
    @JsonProperty("recent")
    private LotteryRecordGroup recent;
    @JsonProperty("mine")
    private LotteryRecordGroup mine;

    public LotteryRecordGroup getRecent() {
        return recent;
    }

    public LotteryRecordGroup getMine() {
        return mine;
    }
}
