/*
 * Jackson fills this reply from the organization service's "items" array, one inner list per
 * entry. Unknown keys are skipped, and getItems returns null if "items" is absent.
 */
package com.nd.uc.account.internal.bean.response.org;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.internal.bean.entity.OrgInternal;

import java.util.List;

/**
 * 组织服务的列表应答：items，每项为一条祖先组织链
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseOrgsList {

    @JsonProperty("items")
    private List<List<OrgInternal>> mItems;

    public List<List<OrgInternal>> getItems() {
        return mItems;
    }
}
