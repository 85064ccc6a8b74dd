package com.nd.sdp.android.ndvotesdk.bean.vote;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of votes and the total count ($count=true).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoteInfoList {

    @JsonProperty("items")
    private List<VoteInfo> items;

    /**
     * The total of all matching votes, not the size of items; it is 0 when the answer omits it.
     */
    @JsonProperty("count")
    private int count;

    public List<VoteInfo> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
