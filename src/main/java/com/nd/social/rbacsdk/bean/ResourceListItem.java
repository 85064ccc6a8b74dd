/*
 * Jackson bean for one tenant's group of resources, read from the keys service_tenant_id and
 * resources, with unknown keys ignored.
 */
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources the user holds in one service tenant.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceListItem {
    @JsonProperty("service_tenant_id")
    private String serviceTenantId;
    /**
     * Starts as an empty list, so an answer without a resources key yields an empty list rather
     * than null.
     */
    @JsonProperty("resources")
    private List<ResourceInfo> resourceInfoList = new ArrayList<ResourceInfo>();

    public String getServiceTenantId() {
        return serviceTenantId;
    }

    public void setServiceTenantId(String serviceTenantId) {
        this.serviceTenantId = serviceTenantId;
    }

    public List<ResourceInfo> getResourceInfoList() {
        return resourceInfoList;
    }

    public void setResourceInfoList(List<ResourceInfo> resourceInfoList) {
        // A null argument becomes a new empty list, keeping the list non-null for callers that
        // iterate it.
        this.resourceInfoList = resourceInfoList == null ? new ArrayList<ResourceInfo>() : resourceInfoList;
    }
}
