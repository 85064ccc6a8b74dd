/*
 * Holds the broadcast ids for a batch cancel-appointment request, written to JSON under the key
 * bid, and ignores unknown keys if read back.
 */
package com.nd.sdp.live.core.list.dao.req;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 批量取消预约直播请求参数
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchCancelAppointBroadcastReq extends MarsNetEntity {
    @JsonProperty("bid")
    private List<Integer> bid;

    /**
     * The caller's list object itself is kept, not a copy, so changes the caller makes to it
     * afterwards still show up when the request is serialized.
     */
    public BatchCancelAppointBroadcastReq(List<Integer> bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setBid(List<Integer> bid) {
        this.bid = bid;
    }

    public List<Integer> getBid() {
        return bid;
    }
}
