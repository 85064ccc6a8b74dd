package com.nd.sdp.android.ndvote.external;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A tab of the vote list as a caller passes it in the page's "tabs" parameter (JSON): its type
 * (the category), the title shown, and the business context, given or made from its sdp biz type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExtVoteTab {

    @JsonProperty("type")
    private String type;

    @JsonProperty("show")
    private String show;

    @JsonProperty("bizContextId")
    private String bizContextId;

    @JsonProperty("sdpBizType")
    private String sdpBizType;

    public String getType() {
        return type;
    }

    public String getShow() {
        return show;
    }

    public String getBizContextId() {
        return bizContextId;
    }

    /**
     * The only setter: the business context is filled in when the tab gives none.
     */
    public void setBizContextId(String bizContextId) {
        this.bizContextId = bizContextId;
    }

    public String getSdpBizType() {
        return sdpBizType;
    }
}
