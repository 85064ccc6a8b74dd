package com.nd.social3.org;

import java.util.Map;

/**
 * A node (department) inside an organisation.
 */
public interface OrgNodeInfo {

    long getNodeId();

    /**
     * Id of the node above this one in the organisation tree.
     */
    long getParentId();

    String getNodeName();

    String getNodeNamePy();

    String getNodeNamePinyin();

    String getNodeType();

    /** Sort order as the service sends it (a number in text), may be empty. */
    String getSeq();

    Map<String, Object> getExtInfo();
}
