/*
 * A list of nodes from the organization service.
 */
package com.nd.uc.account.internal.bean.response.org;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.internal.bean.entity.NodeInternal;

import java.util.List;

/**
 * 组织服务的列表应答：items
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseNodeList {

    /**
     * Null when items is absent; callers must check for it.
     */
    @JsonProperty("items")
    private List<NodeInternal> mItems;

    public List<NodeInternal> getItems() {
        return mItems;
    }
}
