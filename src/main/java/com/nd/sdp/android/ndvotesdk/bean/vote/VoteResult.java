package com.nd.sdp.android.ndvotesdk.bean.vote;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * What the current user voted in a vote: the ids of the options they chose.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoteResult {

    /**
     * VoteResultDao sets this from the same id that fills the request path.
     */
    @JsonProperty("vote_id")
    private String voteId;

    /**
     * The ids of the chosen VoteItems.
     */
    @JsonProperty("item_ids")
    private List<String> itemIds;

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public void setItemIds(List<String> itemIds) {
        this.itemIds = itemIds;
    }
}
