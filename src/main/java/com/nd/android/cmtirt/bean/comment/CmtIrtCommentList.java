package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of comments ({"items":[...],"count":n}: n is the number of all that match).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtCommentList {
    @JsonProperty("items")
    private List<CmtIrtComment> items;
    /**
     * The number of all matches, not the size of items, e.g. 2 items on a page of 57 matches. 0
     * when absent.
     */
    @JsonProperty("count")
    private int count;

    public List<CmtIrtComment> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
