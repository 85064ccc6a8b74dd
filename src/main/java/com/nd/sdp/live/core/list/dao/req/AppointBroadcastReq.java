/*
 * Jackson-mapped body for booking or cancelling a booking of a broadcast; unknown keys are
 * ignored.
 */
package com.nd.sdp.live.core.list.dao.req;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Booking or cancelling a broadcast (appoint 1 books, 0 cancels).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppointBroadcastReq implements Serializable {

    /**
     * Written as the int given, with no check that it is 0 or 1.
     */
    @JsonProperty("appoint")
    private int appoint;

    public int getAppoint() {
        return appoint;
    }

    public void setAppoint(int appoint) {
        this.appoint = appoint;
    }
}
