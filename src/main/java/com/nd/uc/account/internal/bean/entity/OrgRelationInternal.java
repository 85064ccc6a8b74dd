/*
 * One entry of an organization's relations to another organization.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 组织与另一组织的关系（组织信息的 org_relation 的一项）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgRelationInternal implements Serializable {

    @JsonProperty("org_id")
    private long mOrgId;

    /**
     * Kept as the server's string. This class checks no values.
     */
    @JsonProperty("relation_type")
    private String mRelationType;

    public long getOrgId() {
        return mOrgId;
    }

    public String getRelationType() {
        return mRelationType;
    }
}
