/*
 * A list of ids returned by the organization service.
 */
package com.nd.uc.account.internal.bean.response.org;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 组织服务的列表应答：items
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseIdList {

    /**
     * Stays null when items is absent.
     */
    @JsonProperty("items")
    private List<Long> mItems;

    public List<Long> getItems() {
        return mItems;
    }
}
