/*
 * Holds one department node of an organization as Jackson maps it from the service's JSON.
 * Auto-detection of fields, getters and setters is switched off, so only the annotated fields are
 * bound. Every other key goes through the any-setter into the extra-properties map and is written
 * back out by the any-getter. Beyond the getters, the class only resolves the node's organization,
 * through UCManager by org id.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 组织中的节点（部门），与 UC 服务返回的节点 JSON 对应；未声明的字段进 {@link #getAdditionalProperties()}
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class OrgNode implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("node_id")
    private long mNodeId;

    @JsonProperty("node_name")
    private String mNodeName;

    @JsonProperty("node_full_name")
    private String mNodeFullName;

    /** 一级部门的 parent_id 不大于 0 */
    @JsonProperty("parent_id")
    private long mParentId;

    @JsonProperty("org_id")
    private long mOrgId;

    @JsonProperty("user_amount")
    private long mUserAmount;

    @JsonProperty("node_exinfo")
    private Map<String, Object> mNodeExInfo;

    @JsonProperty("org_exinfo")
    private Map<String, Object> mOrgExinfo;

    /**
     * setAdditionalProperty fills this map while the JSON is read. The getter returns this same
     * map, so changes made through it show up here.
     */
    private final Map<String, Object> mAdditionalProperties = new HashMap<String, Object>();

    public OrgNode() {
    }

    /**
     * User.getOrgNode builds a node from org_exinfo with this constructor. Full name, parent id,
     * user amount and both extra maps stay null or 0.
     */
    public OrgNode(long nodeId, String nodeName, long orgId) {
        mNodeId = nodeId;
        mNodeName = nodeName;
        mOrgId = orgId;
    }

    public long getNodeId() {
        return mNodeId;
    }

    public String getNodeName() {
        return mNodeName;
    }

    public String getNodeFullName() {
        return mNodeFullName;
    }

    public long getParentId() {
        return mParentId;
    }

    public long getOrgId() {
        return mOrgId;
    }

    /**
     * 节点下的用户数
     */
    public long getUserAmount() {
        return mUserAmount;
    }

    public Map<String, Object> getNodeExInfo() {
        return mNodeExInfo;
    }

    public Map<String, Object> getOrgExinfo() {
        return mOrgExinfo;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return mAdditionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        mAdditionalProperties.put(name, value);
    }

    /**
     * 节点所在的组织（向 UC 服务取，取过的会缓存）；节点不属于任何组织时为 null
     */
    public Organization getOrgnization() throws DaoException {
        // An org id of 0 or below means no organization, and so does the default 0 when org_id was
        // missing from the JSON. In that case no service call is made.
        if (mOrgId <= 0) {
            return null;
        }
        return UCManager.getInstance().getOrganizationById(mOrgId);
    }
}
