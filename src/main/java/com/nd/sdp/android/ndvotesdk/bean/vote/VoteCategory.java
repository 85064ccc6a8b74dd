package com.nd.sdp.android.ndvotesdk.bean.vote;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A category of votes, shown as a tab of the vote list: its type (the list's filter), the title
 * shown, and the business context its votes are read in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoteCategory implements Serializable {

    /**
     * The version is fixed so a serialized category still reads back. Changing it makes stored
     * copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("type")
    private String type;

    @JsonProperty("show")
    private String show;

    /**
     * Null or empty when the votes need no business context; BasicRestDao then sends no options.
     */
    @JsonProperty("biz_context_id")
    private String bizContextId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getBizContextId() {
        return bizContextId;
    }

    public void setBizContextId(String bizContextId) {
        this.bizContextId = bizContextId;
    }

    /** The title shown on the category's tab. */
    @Override
    public String toString() {
        return show;
    }
}
