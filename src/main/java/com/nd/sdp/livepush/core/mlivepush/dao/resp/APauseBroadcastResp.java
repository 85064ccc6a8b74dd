/*
 * Jackson-mapped answer to pausing a broadcast, holding its bid and broadcast_status, with unknown
 * JSON fields ignored; AResumeBroadcastResp reuses it for the resume answer.
 */
package com.nd.sdp.livepush.core.mlivepush.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * The broadcast after the anchor paused it: its id and status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class APauseBroadcastResp extends MarsNetEntity {

    @JsonProperty("bid")
    private int bid;

    /**
     * An absent field keeps Java's int default of 0, so 0 can also mean the service sent no value.
     */
    @JsonProperty("broadcast_status")
    private int broadcast_status;

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getBroadcast_status() {
        return broadcast_status;
    }

    public void setBroadcast_status(int broadcast_status) {
        this.broadcast_status = broadcast_status;
    }
}
