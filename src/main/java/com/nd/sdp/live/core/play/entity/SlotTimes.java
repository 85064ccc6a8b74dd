package com.nd.sdp.live.core.play.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A window of the day (hours from start to end) in which broadcasts may be held; order 0 the whole day, 1 the morning, 2 the afternoon.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SlotTimes implements Serializable {

    @JsonProperty("order")
    private int order;

    /**
     * start and end are hours of the day as the service sends them; order says which window they
     * belong to.
     */
    @JsonProperty("start")
    private int start;

    @JsonProperty("end")
    private int end;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
