/*
 * Holds the anchor ids for a batch unfollow request as Long values under the JSON key anchor_id.
 * It can be built empty and filled by the setter, or built with the list in one step.
 */
package com.nd.sdp.live.core.list.dao.req;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 批量取消关注主播
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchCancelConcernAnchorsReq extends MarsNetEntity {
    @JsonProperty("anchor_id")
    private List<Long> anchor_id;

    /**
     * Leaves anchor_id null until setAnchor_id is called, so this path needs the setter before the
     * request is sent.
     */
    public BatchCancelConcernAnchorsReq() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keeps the given list by reference, so later changes the caller makes to it reach this
     * request.
     */
    public BatchCancelConcernAnchorsReq(List<Long> anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setAnchor_id(List<Long> anchor_id) {
        this.anchor_id = anchor_id;
    }

    public List<Long> getAnchor_id() {
        return anchor_id;
    }
}
