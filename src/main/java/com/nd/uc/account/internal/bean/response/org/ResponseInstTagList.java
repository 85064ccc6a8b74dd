/*
 * A list of institution tags from the organization service.
 */
package com.nd.uc.account.internal.bean.response.org;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.internal.bean.entity.InstTagInternal;

import java.util.List;

/**
 * 组织服务的列表应答：items
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseInstTagList {

    /**
     * Null when items is absent; callers must check for it.
     */
    @JsonProperty("items")
    private List<InstTagInternal> mItems;

    public List<InstTagInternal> getItems() {
        return mItems;
    }
}
