/*
 * Jackson-mapped reply to a booking change: the broadcast it concerns and its booking flag after
 * the change.
 */
package com.nd.sdp.live.core.list.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The booking state of a broadcast after booking or cancelling.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppointBroadcastResp implements Serializable {

    /**
     * Id of the broadcast whose booking changed.
     */
    @JsonProperty("bid")
    private int bid;

    /**
     * Booking flag as the server now holds it; this is the value to show, not the value sent.
     */
    @JsonProperty("appoint")
    private int appoint;

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getAppoint() {
        return appoint;
    }

    public void setAppoint(int appoint) {
        this.appoint = appoint;
    }
}
