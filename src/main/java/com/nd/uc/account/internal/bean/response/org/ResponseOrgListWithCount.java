/*
 * A page of organizations from the organization service, with a total count.
 */
package com.nd.uc.account.internal.bean.response.org;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.internal.bean.entity.OrgInternal;

import java.util.List;

/**
 * 组织服务的列表应答：items，以及总数 count（请求要求时）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseOrgListWithCount {

    @JsonProperty("items")
    private List<OrgInternal> mItems;

    /**
     * Is 0 whenever the response carries no count, the same value as a real empty total.
     */
    @JsonProperty("count")
    private long mCount;

    public List<OrgInternal> getItems() {
        return mItems;
    }

    public long getCount() {
        return mCount;
    }
}
