/*
 * Jackson-mapped answer to ending a broadcast: the broadcast id bid, the session id sid and
 * broadcast_status, with any unknown JSON fields ignored.
 */
package com.nd.sdp.livepush.core.mlivepush.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * The broadcast after it ended: its id, session and status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AStopBroadcastResp extends MarsNetEntity {

    @JsonProperty("bid")
    private int bid;

    /**
     * Like bid and broadcast_status, an absent sid stays at the int default of 0, so a 0 cannot be
     * told apart from a missing value.
     */
    @JsonProperty("sid")
    private int sid;

    @JsonProperty("broadcast_status")
    private int broadcast_status;

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getBroadcast_status() {
        return broadcast_status;
    }

    public void setBroadcast_status(int broadcast_status) {
        this.broadcast_status = broadcast_status;
    }
}
