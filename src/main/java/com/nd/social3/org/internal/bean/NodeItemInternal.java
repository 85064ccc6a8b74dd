/*
 * Holds one node membership of a user; Jackson fills it from the entries of a user's node_items,
 * or the constructor builds it, and NodeItem exposes it read-only.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.social3.org.NodeItem;

/**
 * A node a user belongs to, as kept with the user.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class NodeItemInternal implements NodeItem {

    @JsonProperty("node_id")
    private long mNodeId;
    @JsonProperty("node_name")
    private String mNodeName;
    @JsonProperty("node_type")
    private String mNodeType;
    /**
     * is_org is read here as a boolean, not as the integer that NodeInfoInternal uses for the same
     * key.
     */
    @JsonProperty("is_org")
    private boolean mIsOrg;
    @JsonProperty("org_id")
    private long mOrgId;
    @JsonProperty("order")
    private long mOrder;

    /**
     * Required by Jackson; fields whose keys are absent keep their defaults of 0, null or false.
     */
    public NodeItemInternal() {
    }

    /**
     * Builds an item without JSON. UserInfoInternal's constructor later checks isOrg and getOrgId
     * on each item to find the organisation id.
     */
    public NodeItemInternal(long nodeId, String nodeName, String nodeType, boolean isOrg, long orgId, long order) {
        mNodeId = nodeId;
        mNodeName = nodeName;
        mNodeType = nodeType;
        mIsOrg = isOrg;
        mOrgId = orgId;
        mOrder = order;
    }

    @Override
    public long getNodeId() {
        return mNodeId;
    }

    @Override
    public String getNodeName() {
        return mNodeName;
    }

    @Override
    public String getNodeType() {
        return mNodeType;
    }

    @Override
    public boolean isOrg() {
        return mIsOrg;
    }

    @Override
    public long getOrgId() {
        return mOrgId;
    }

    @Override
    public long getOrder() {
        return mOrder;
    }
}
