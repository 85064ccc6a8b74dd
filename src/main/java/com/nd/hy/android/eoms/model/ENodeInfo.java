/*
 * Immutable value with the node's id, name and organisation id as given. The name may be null if
 * the caller passes null.
 */
package com.nd.hy.android.eoms.model;

/**
 * The organisation node (department) a user is in.
 */
public class ENodeInfo {

    private final long nodeId;
    private final String nodeName;
    private final long orgId;

    public ENodeInfo(long nodeId, String nodeName, long orgId) {
        this.nodeId = nodeId;
        this.nodeName = nodeName;
        this.orgId = orgId;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public long getOrgId() {
        return orgId;
    }
}
