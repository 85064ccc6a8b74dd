/*
 * The node paths of a user, as listed by the organization service.
 */
package com.nd.uc.account.internal.bean.response.org;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.internal.bean.entity.NodePathInternal;

import java.util.List;

/**
 * 组织服务的列表应答：用户所在的节点路径
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseNodePathList {

    /**
     * Null when items is absent; callers must check for it.
     */
    @JsonProperty("items")
    private List<NodePathInternal> mItems;

    public List<NodePathInternal> getItems() {
        return mItems;
    }
}
