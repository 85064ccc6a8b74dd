package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A search of the learning resources: the words, the page (from 0) and its size, how the words
 * are marked in the results, and the unit types to keep (all when none).
 */
public class Resource4GlobalQueryVo implements Serializable {

    @JsonProperty("page")
    private int page;
    @JsonProperty("keyword")
    private String keyword;
    @JsonProperty("size")
    private int size;
    @JsonProperty("highlight")
    private String highlight;
    @JsonProperty("unit_types")
    private List<String> unitTypes;
    @JsonProperty("query_extra")
    private QueryExtra queryExtra;

    /**
     * The page counts from 0. Unit types and query extra stay null unless set.
     */
    public Resource4GlobalQueryVo(int page, String keyword, int size, String highlight) {
        this.page = page;
        this.keyword = keyword;
        this.size = size;
        this.highlight = highlight;
    }

    /**
     * A null or empty list keeps all unit types.
     */
    public void setUnitTypes(List<String> unitTypes) {
        this.unitTypes = unitTypes;
    }

    public void setQueryExtra(QueryExtra queryExtra) {
        this.queryExtra = queryExtra;
    }
}
