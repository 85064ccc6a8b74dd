/*
 * Maps the reply to a batch region lookup, with a total under count and ProvinceCity entries under
 * items, filled by Jackson through the no-argument constructor.
 */
package com.nd.sdp.live.core.list.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.bean.ProvinceCity;

import java.util.List;

/**
 * 根据地区编码批量查询省市响应
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegionsBatchQueryResp extends MarsNetEntity {

    /**
     * Taken from the JSON as is and not computed from items, so it defaults to 0 when the key is
     * missing.
     */
    @JsonProperty("count")
    public long count;

    /**
     * Each element is mapped to ProvinceCity; the list is null if the reply has no items key, so
     * callers should check before iterating.
     */
    @JsonProperty("items")
    public List<ProvinceCity> items;

    public RegionsBatchQueryResp() {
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

    public List<ProvinceCity> getItems() {
        return items;
    }

    public void setItems(List<ProvinceCity> items) {
        this.items = items;
    }
}
