package com.nd.sdp.live.core.list.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of a mixed list with the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveSearchList implements Serializable {

    /**
     * Empty by default, so a response without items iterates as an empty page.
     */
    @JsonProperty("items")
    public List<LiveSearchBean> items = new ArrayList<>();

    @JsonProperty("count")
    public int count;
}
