/*
 * Holds one organization as Jackson maps it from the service's JSON. Auto-detection is off, so
 * only the annotated fields are bound, and every unknown key is collected in the extra-properties
 * map. Unlike OrgNode, it has plain setters for the id and the name, so code can fill one without
 * JSON.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 组织（机构），与 UC 服务返回的组织 JSON 对应；未声明的字段进 {@link #getAdditionalProperties()}
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Organization implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("org_id")
    private long mOrgId;

    @JsonProperty("org_name")
    private String mOrgName;

    @JsonProperty("sub_node_amount")
    private long mSubNodeAmount;

    @JsonProperty("org_exinfo")
    private Map<String, Object> mOrgExinfo;

    /**
     * Filled only through setAdditionalProperty. It is final, so the any-getter always exposes
     * this same instance.
     */
    private final Map<String, Object> mAdditionalProperties = new HashMap<String, Object>();

    public long getOrgId() {
        return mOrgId;
    }

    public void setOrgId(long orgId) {
        mOrgId = orgId;
    }

    public String getOrgName() {
        return mOrgName;
    }

    public void setOrgName(String orgName) {
        mOrgName = orgName;
    }

    /**
     * 下级节点数
     */
    public long getSubNodeAmount() {
        return mSubNodeAmount;
    }

    /**
     * 组织的扩展信息，没有时为 null
     */
    public Map<String, Object> getOrgExinfo() {
        return mOrgExinfo;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return mAdditionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A later value for the same unknown name replaces the earlier one.
        mAdditionalProperties.put(name, value);
    }
}
