package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A page of the user's study units (courses, trainings, exams... as the service gives them, drawn
 * as learning cards) and how many there are in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagerResultUserStudyUnitVo implements Serializable {

    /**
     * The count of all units, not of this page.
     */
    @JsonProperty("total_count")
    private int totalCount;
    /**
     * Each item is a raw map so the card templates can read any field. CommonUtils.convertData
     * adds its display flags to these same maps.
     */
    @JsonProperty("items")
    private List<Map<String, Object>> items;

    public int getTotalCount() {
        return totalCount;
    }

    public List<Map<String, Object>> getItems() {
        return items;
    }
}
