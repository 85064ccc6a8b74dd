/*
 * Jackson fills this reply from the "items" array of user objects and ignores other keys. When
 * "items" is missing, getItems gives null rather than an empty list.
 */
package com.nd.uc.account.internal.bean.response.org;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.internal.bean.entity.UserInternal;

import java.util.List;

/**
 * 组织服务的列表应答：items
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseUserList {

    @JsonProperty("items")
    private List<UserInternal> mItems;

    public List<UserInternal> getItems() {
        return mItems;
    }
}
