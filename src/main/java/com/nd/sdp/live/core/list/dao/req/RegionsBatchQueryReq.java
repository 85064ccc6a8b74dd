/*
 * Holds the region codes for a batch province and city lookup, serialized under the JSON key
 * codes.
 */
package com.nd.sdp.live.core.list.dao.req;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 根据地区编码批量查询省市请求Req
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegionsBatchQueryReq extends MarsNetEntity {
    /**
     * A raw List, so any element type can be passed in and is written to JSON without conversion.
     */
    @JsonProperty("codes")
    private List codes;

    public RegionsBatchQueryReq(List codes) {
        this.codes = codes;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List getCodes() {
        return codes;
    }

    public void setCodes(List codes) {
        this.codes = codes;
    }
}
