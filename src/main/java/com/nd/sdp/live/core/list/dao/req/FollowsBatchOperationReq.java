/*
 * Holds the anchor ids for a batch follow request under the JSON key anchor_id and passes the
 * given list through unchanged.
 */
package com.nd.sdp.live.core.list.dao.req;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 批量关注操作请求Req
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowsBatchOperationReq extends MarsNetEntity {
    /**
     * A raw List, so the element type is not checked here; whatever values the caller puts in are
     * serialized as they are.
     */
    @JsonProperty("anchor_id")
    private List anchor_id;

    public FollowsBatchOperationReq(List anchor_id) {
        this.anchor_id = anchor_id;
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
