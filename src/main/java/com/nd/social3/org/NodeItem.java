package com.nd.social3.org;

/**
 * One node a user belongs to.
 */
public interface NodeItem {

    long getNodeId();

    String getNodeName();

    /** "ORG" or "DEPT". */
    String getNodeType();

    /**
     * Agrees with getNodeType: true for "ORG", false for "DEPT".
     */
    boolean isOrg();

    long getOrgId();

    long getOrder();
}
