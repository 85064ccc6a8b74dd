package com.nd.sdp.android.ndvotesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether votes may be published now: limit type 0 no limit, 1 blocked between the start and end
 * times (ISO dates), 2 blocked with no end.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishLimitConfig {

    /**
     * When the answer leaves the field out, it stays 0, which means no limit.
     */
    @JsonProperty("limit_type")
    private int limitType;

    /**
     * Both times are kept as the service's text; an absent time stays null.
     */
    @JsonProperty("start_time")
    private String startTime;

    @JsonProperty("end_time")
    private String endTime;

    public int getLimitType() {
        return limitType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
