package com.nd.sdp.live.core.list.dao.req;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

import java.util.List;

/**
 * Which of these broadcasts the user booked: the broadcast ids asked about.
 */
public class MyAppointBroadcastReq extends MarsNetEntity {

    @JsonProperty("bids")
    private List<Integer> bids;

    /**
     * Holds the caller's list itself, so changes made to it before sending change the request.
     */
    public MyAppointBroadcastReq(List<Integer> bids) {
        this.bids = bids;
    }

    public List<Integer> getBids() {
        return bids;
    }
}
