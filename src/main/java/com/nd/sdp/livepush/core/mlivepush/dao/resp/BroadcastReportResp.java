/*
 * Jackson wrapper for the end-of-session summary: the report arrives under the broadcast_report
 * key and is read into a BroadcastReport, and other top-level fields are ignored.
 */
package com.nd.sdp.livepush.core.mlivepush.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.livepush.core.mlivepush.entity.BroadcastReport;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * The end-of-live summary of a broadcast session.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BroadcastReportResp extends MarsNetEntity {

    /**
     * This stays null when the answer has no broadcast_report key, so readers check it before use.
     */
    @JsonProperty("broadcast_report")
    private BroadcastReport broadcast_report;

    public BroadcastReport getBroadcast_report() {
        return broadcast_report;
    }

    public void setBroadcast_report(BroadcastReport broadcast_report) {
        this.broadcast_report = broadcast_report;
    }
}
