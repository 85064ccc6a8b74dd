/*
 * Maps the reply to a single follow or unfollow call: the anchor id, the user id as text and an
 * sid value. Primitive fields default to 0 when their keys are absent.
 */
package com.nd.sdp.live.core.list.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 关注操作结果
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowsOperationResp extends MarsNetEntity {
    /**
     * A long, so a missing anchor_id in the reply reads as 0 rather than null.
     */
    @JsonProperty("anchor_id")
    private long anchor_id;
    /**
     * Kept as a String, unlike anchor_id and sid, so a missing value stays null.
     */
    @JsonProperty("user_id")
    private String user_id;
    @JsonProperty("sid")
    private long sid;

    public FollowsOperationResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(long anchor_id) {
        this.anchor_id = anchor_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }
}
