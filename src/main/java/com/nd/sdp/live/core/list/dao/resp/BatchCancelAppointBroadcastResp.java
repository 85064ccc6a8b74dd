/*
 * Receives the bid list returned by a batch cancel-appointment call, filled by Jackson through the
 * no-argument constructor and setter.
 */
package com.nd.sdp.live.core.list.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 批量取消预约直播响应参数
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchCancelAppointBroadcastResp extends MarsNetEntity {
    @JsonProperty("bid")
    private List<Integer> bid;

    /**
     * Jackson needs this constructor to create the object before it sets bid, which stays null if
     * the reply has no bid key.
     */
    public BatchCancelAppointBroadcastResp() {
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
