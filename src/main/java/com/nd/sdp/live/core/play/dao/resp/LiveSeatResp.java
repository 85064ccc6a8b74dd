package com.nd.sdp.live.core.play.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The seat the live service gives a viewer entering a broadcast; its hid names the seat in the
 * watch and charging requests.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveSeatResp implements Serializable {

    /**
     * hid names the seat in the later requests: leaving it, and starting and finishing charging.
     */
    @JsonProperty("hid")
    private String hid;

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }
}
