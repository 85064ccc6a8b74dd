/*
 * A count returned by the organization service.
 */
package com.nd.uc.account.internal.bean.response.org;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 组织服务的计数应答
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCount {

    /**
     * It is a long, and it is 0 when the field is absent.
     */
    @JsonProperty("count")
    private long mCount;

    public long getCount() {
        return mCount;
    }
}
