package com.nd.sdp.android.ndvotesdk.bean.vote;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The vote categories the service offers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoteCategoryResult {

    /**
     * Named tabs because each category is a tab of the list; the JSON name is "items".
     */
    @JsonProperty("items")
    private List<VoteCategory> tabs;

    /**
     * Null when the answer carries no "items".
     */
    public List<VoteCategory> getTabs() {
        return tabs;
    }
}
