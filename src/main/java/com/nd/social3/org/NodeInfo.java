package com.nd.social3.org;

/**
 * A node of the organisation tree (the organisation itself or one of its departments).
 */
public interface NodeInfo {

    /**
     * Identifies the node; getNodeAlias is for display.
     */
    long getNodeId();

    /** The node's display name. */
    String getNodeAlias();
}
