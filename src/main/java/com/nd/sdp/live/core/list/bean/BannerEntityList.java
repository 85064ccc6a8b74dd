/*
 * Jackson-mapped page of banners, with the server's count alongside the items; unknown keys are
 * ignored.
 */
package com.nd.sdp.live.core.list.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.play.entity.BannerEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The banners shown above a list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerEntityList implements Serializable {

    /**
     * Starts as an empty list, so a reply without "items" leaves it empty instead of null and
     * iteration is still possible.
     */
    @JsonProperty("items")
    public List<BannerEntity> items = new ArrayList<>();

    /**
     * Read from its own key, so it is not derived from items.size() and need not match it.
     */
    @JsonProperty("count")
    public int count;
}
