/*
 * Maps a paged reply of followed anchors, with a total under count and the AnchorUser entries
 * under items. Both fields are public and also have accessors.
 */
package com.nd.sdp.live.core.list.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.bean.AnchorUser;

import java.util.List;

/**
 * 批量查询关注主播响应
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowsBatchQueryResp extends MarsNetEntity {

    /**
     * Read on its own from the JSON; nothing here ties it to items.size(), and it stays 0 if the
     * key is missing.
     */
    @JsonProperty("count")
    public long count;

    /**
     * Each element is mapped to AnchorUser, and the list stays null when the reply has no items
     * key.
     */
    @JsonProperty("items")
    public List<AnchorUser> items;

    public FollowsBatchQueryResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public List<AnchorUser> getItems() {
        return items;
    }

    public void setItems(List<AnchorUser> items) {
        this.items = items;
    }
}
