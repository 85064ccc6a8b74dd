/*
 * Receives the anchor_id list from a batch unfollow reply as Long values. Jackson fills it through
 * the empty constructor, while the one-argument constructor lets code build an instance directly.
 */
package com.nd.sdp.live.core.list.dao.resp;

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
public class BatchCancelConcernAnchorsResp extends MarsNetEntity {
    @JsonProperty("anchor_id")
    private List<Long> anchor_id;

    /**
     * Used during deserialization; anchor_id stays null when the reply lacks that key.
     */
    public BatchCancelConcernAnchorsResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the given list by reference, without a copy.
     */
    public BatchCancelConcernAnchorsResp(List<Long> anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setAnchor_id(List<Long> anchor_id) {
        this.anchor_id = anchor_id;
    }

    public List<Long> getAnchor_id() {
        return anchor_id;
    }
}
