/*
 * Carries a vote that was just published, together with the bizContextId it belongs to.
 * VoteFragment's PublishEvent handler compares that id with its own before it inserts the vote at
 * the top of its list.
 */
package com.nd.sdp.android.ndvote.module.voteevent;

import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;

public class PublishEvent extends BaseEvent {
    private VoteInfo info;
    private String bizContextId;
    public PublishEvent(VoteInfo info,String bizContextId){
        this.info = info;
        this.bizContextId = bizContextId;
    }

    public VoteInfo getInfo() {
        return info;
    }

    public void setInfo(VoteInfo info) {
        this.info = info;
    }

    public String getBizContextId() {
        return bizContextId;
    }

    public void setBizContextId(String bizContextId) {
        this.bizContextId = bizContextId;
    }
}
