package com.nd.android.mycontact.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * An organisation's sort order of its tree (the "seq_strategy" of its ex-info, as JSON): the rules
 * users are ranked by, and the rules departments and organisations are ranked by.
 */
public class SortInfos {
    /**
     * Either list is null when the JSON lacks it; OrgTreeSortHelper then finds the items equal.
     */
    @JsonProperty("user_sort_infos")
    public List<SortInfo> userSortInfos;

    @JsonProperty("node_sort_infos")
    public List<SortInfo> nodeSortInfos;
}
