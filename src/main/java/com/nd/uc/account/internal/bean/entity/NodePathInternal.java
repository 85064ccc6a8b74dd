/*
 * A node the user belongs to, with its organization and the node path string the server sends.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.bean.NodePath;

import java.io.Serializable;

/**
 * 用户所在节点的路径
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NodePathInternal implements NodePath, Serializable {

    @JsonProperty("org_id")
    private long mOrgId;

    @JsonProperty("node_id")
    private long mNodeId;

    /**
     * Kept as the server's string and not split into parts here.
     */
    @JsonProperty("node_path")
    private String mNodePath;

    @Override
    public long getOrgId() {
        return mOrgId;
    }

    @Override
    public long getNodeId() {
        return mNodeId;
    }

    @Override
    public String getNodePath() {
        return mNodePath;
    }
}
