/*
 * Mutable holder for one anchor row of the follow and fans lists, filled through its setters with
 * no checks, so any field may be unset until its setter runs.
 */
package com.nd.sdp.live.core.play.entity;

import java.io.Serializable;

/**
 * An anchor of the follow and fans lists as shown: who, their broadcast, name and signature.
 */
public class ConcernDetailedAnchorListEntity implements Serializable {

    /**
     * Starts at 0, and the three text fields at null, until their setters are called.
     */
    private long user_id;
    private String bid;
    private String nickName;
    private String signature;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
