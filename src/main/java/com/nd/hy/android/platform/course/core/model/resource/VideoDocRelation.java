package com.nd.hy.android.platform.course.core.model.resource;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** Ties a page of a video's document to the second of the video it belongs to. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoDocRelation implements Serializable {

    /**
     * The page number is matched with the duration below. For example, page 3 with 120 ties that
     * page to second 120.
     */
    @JsonProperty("page_num")
    private long pageNum;
    /**
     * This is the second of the video that the page belongs to.
     */
    @JsonProperty("duration")
    private long duration;

    public long getPageNum() {
        return pageNum;
    }

    public void setPageNum(long pageNum) {
        this.pageNum = pageNum;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
