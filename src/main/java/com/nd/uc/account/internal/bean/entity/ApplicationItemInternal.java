/*
 * An application to join an organization as returned by the server, read by Jackson with unknown
 * fields ignored and Serializable so it can be passed or stored as a Java object. Every field is
 * exposed unchanged through the ApplicationItem getters.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.bean.ApplicationItem;

import java.io.Serializable;

/**
 * 加入组织的申请
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationItemInternal implements ApplicationItem, Serializable {

    /**
     * The application id is a string, unlike the numeric node, organization and account ids below.
     */
    @JsonProperty("apply_id")
    private String mApplyId;

    /**
     * apply_status and person_join_type are kept as the server's integers. No constants for them
     * are defined here.
     */
    @JsonProperty("apply_status")
    private int mApplyStatus;

    @JsonProperty("type_name")
    private String mTypeName;

    @JsonProperty("org_name")
    private String mOrgName;

    /**
     * The area is given as three separate code levels, one, two and three, each kept as its own
     * string. Any one of them is null if the server omits it.
     */
    @JsonProperty("area_code_level_two")
    private String mAreaCodeLevelTwo;

    @JsonProperty("node_id")
    private long mNodeId;

    @JsonProperty("org_id")
    private long mOrgId;

    @JsonProperty("area_code_level_three")
    private String mAreaCodeLevelThree;

    @JsonProperty("area_code_level_one")
    private String mAreaCodeLevelOne;

    /**
     * Null unless the server sends one.
     */
    @JsonProperty("reject_reason")
    private String mRejectReason;

    @JsonProperty("account_id")
    private long mAccountId;

    /**
     * The node type is a string here, while the node id is a number.
     */
    @JsonProperty("node_type")
    private String mNodeType;

    @JsonProperty("person_join_type")
    private int mPersonJoinType;

    @Override
    public String getApplyId() {
        return mApplyId;
    }

    @Override
    public int getApplyStatus() {
        return mApplyStatus;
    }

    @Override
    public String getTypeName() {
        return mTypeName;
    }

    @Override
    public String getOrgName() {
        return mOrgName;
    }

    @Override
    public String getAreaCodeLevelTwo() {
        return mAreaCodeLevelTwo;
    }

    @Override
    public long getNodeId() {
        return mNodeId;
    }

    @Override
    public long getOrgId() {
        return mOrgId;
    }

    @Override
    public String getAreaCodeLevelThree() {
        return mAreaCodeLevelThree;
    }

    @Override
    public String getAreaCodeLevelOne() {
        return mAreaCodeLevelOne;
    }

    @Override
    public String getRejectReason() {
        return mRejectReason;
    }

    @Override
    public long getAccountId() {
        return mAccountId;
    }

    @Override
    public String getNodeType() {
        return mNodeType;
    }

    @Override
    public int getPersonJoinType() {
        return mPersonJoinType;
    }
}
