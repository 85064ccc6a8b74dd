/*
 * Serializable bundle of publish parameters that travels inside an intent under
 * "vote_publish_request". getVotePublishIntent fills it, and getRequest checks it on arrival.
 */
package com.nd.sdp.android.ndvote.module.votepublish;

import com.nd.sdp.android.ndvote.bean.RangeRole;

import java.io.Serializable;

public class Request implements Serializable{
    /**
     * 0 is the unset default and getRequest rejects it. 1 is the default scope, and 2 also needs a
     * non-blank scopeId.
     */
    private int        scopeType;
    private String     scopeId;
    private String     bizType;
    private boolean    draftOnOff;
    private String     draftId;
    /**
     * Starts as true and is turned off by getVotePublishIntent whenever scopeType is not 1.
     */
    private boolean    showRange = true;
    private RangeRole  rangeRole;

    public Request() {
        super();
    }

    public int getScopeType() {
        return scopeType;
    }

    public void setScopeType(int scopeType) {
        this.scopeType = scopeType;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public boolean isDraftOnOff() {
        return draftOnOff;
    }

    public void setDraftOnOff(boolean draftOnOff) {
        this.draftOnOff = draftOnOff;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public boolean isShowRange() {
        return showRange;
    }

    public void setShowRange(boolean showRange) {
        this.showRange = showRange;
    }

    public RangeRole getRangeRole() {
        return rangeRole;
    }

    public void setRangeRole(RangeRole rangeRole) {
        this.rangeRole = rangeRole;
    }
}
