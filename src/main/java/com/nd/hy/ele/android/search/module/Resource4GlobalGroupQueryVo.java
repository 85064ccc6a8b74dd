package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How the results of the words fall into groups (by unit type).
 */
public class Resource4GlobalGroupQueryVo implements Serializable {

    @JsonProperty("keyword")
    private String keyword;
    @JsonProperty("query_extra")
    private QueryExtra queryExtra;

    /**
     * The channel provider passes an empty keyword to get the groups of all resources.
     */
    public Resource4GlobalGroupQueryVo(String keyword) {
        this.keyword = keyword;
    }

    public void setQueryExtra(QueryExtra queryExtra) {
        this.queryExtra = queryExtra;
    }
}
