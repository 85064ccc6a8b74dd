/*
 * Receives the anchor_id list from a batch follow reply, built by Jackson through the no-argument
 * constructor and setter.
 */
package com.nd.sdp.live.core.list.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 批量关注操作结果
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowsBatchOperationResp extends MarsNetEntity {
    /**
     * A raw List, so the JSON element types are kept as Jackson maps them by default and are not
     * converted to a fixed id type.
     */
    @JsonProperty("anchor_id")
    private List anchor_id;

    public FollowsBatchOperationResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(List anchor_id) {
        this.anchor_id = anchor_id;
    }
}
